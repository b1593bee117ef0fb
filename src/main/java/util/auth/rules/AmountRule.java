/*
 * Copies the node's id and value into the transaction info as a tagged value. The info must be a
 * GuiSink, or the cast throws ClassCastException.
 */
package util.auth.rules;

import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.emv.gui.GuiSink;
import util.errors.HandlerException;
import util.auth.tree.AuthNode;

public class AmountRule implements Processor {
    private static int state = 0;
    private static int counter = 1;

    @Override
    public void process(AuthNode callback, TransactionInfoSource info) throws HandlerException {
        int i = 2 % 2;
        counter = ((((state | 71) << 1) - (state ^ 71)) % 128);
        ((GuiSink) info).setTaggedValue(callback.getId(), callback.getValue());
        // Counter is state+71 and this line adds 117, so state grows by 60 mod 128 on each call.
        // Starting from 0 it stays even, and the division is not reached.
        state = (((counter & 117) + (counter | 117)) % 128);
        if (state % 2 != 0) {
            int crash = 42 / 0;
        }
    }
}
