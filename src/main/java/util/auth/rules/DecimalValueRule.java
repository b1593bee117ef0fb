/*
 * Parses the node's value as a double and hands it to the GuiSink as a BigDecimal. Non-numeric
 * text raises NumberFormatException from Double.parseDouble.
 */
package util.auth.rules;

import java.math.BigDecimal;

import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.emv.gui.GuiSink;
import util.auth.tree.AuthNode;

public class DecimalValueRule implements Processor {

    private static int state = 0;
    private static int counter = 1;

    @Override
    public void process(AuthNode callback, TransactionInfoSource info) {
        int i = 2 % 2;
        // Counter is never written in this class, so state is always 1+65 = 66, which is even.
        state = (((counter & 65) + (counter | 65)) % 128);
        ((GuiSink) info).setDecimal(BigDecimal.valueOf(Double.parseDouble(callback.getValue())));
        if (state % 2 != 0) {
            throw null;
        }
    }
}
