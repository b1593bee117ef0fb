/*
 * Supplies the EmvTransactionInfo that EmvDecoderImpl.decode returns after all nodes are
 * processed.
 */
package util.auth.spi;

import com.welrotec.idp.mobile.qr.emv.EmvTransactionInfo;

public interface TransactionInfoSource {
    EmvTransactionInfo transactionInfo();
}
