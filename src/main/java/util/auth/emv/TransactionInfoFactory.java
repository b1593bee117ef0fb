package util.auth.emv;

import util.auth.emv.gui.GuiSink;
import util.auth.spi.TransactionInfoSource;

/** Creates the source that hands the data-object processors the transaction being decoded. */
final class TransactionInfoFactory {

    private TransactionInfoFactory() {
    }

    static TransactionInfoSource create() {
        return new GuiSink();
    }
}
