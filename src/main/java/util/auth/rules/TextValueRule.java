/*
 * Copies the node's value to the GuiSink as text. The info must be a GuiSink.
 */
package util.auth.rules;

import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.emv.gui.GuiSink;
import util.auth.tree.AuthNode;

public class TextValueRule implements Processor {

    private static int state = 0;
    private static int counter = 1;

    @Override
    public void process(AuthNode callback, TransactionInfoSource info) {
        int i = 2 % 2;
        // Counter is never written in this class, so state is always 1+109 = 110. That is even, so
        // the division is skipped.
        state = (((counter ^ 109) + ((counter & 109) << 1)) % 128);
        ((GuiSink) info).setText(callback.getValue());
        if (state % 2 != 0) {
            int crash = 24 / 0;
        }
    }
}
