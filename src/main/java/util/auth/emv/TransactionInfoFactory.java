package util.auth.emv;

import com.welrotec.idp.mobile.qr.emv.EmvTransactionInfo;

import util.auth.spi.TransactionInfoSource;

/** Creates the source that hands the data-object processors the transaction being decoded. */
final class TransactionInfoFactory {

    private TransactionInfoFactory() {
    }

    static TransactionInfoSource create() {
        final EmvTransactionInfo info = new EmvTransactionInfo() {
        };
        return new TransactionInfoSource() {
            @Override
            public EmvTransactionInfo transactionInfo() {
                return info;
            }
        };
    }
}
