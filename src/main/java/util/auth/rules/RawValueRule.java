/*
 * Passes the node's value unchanged to the GuiSink as its raw value. Two static counters are
 * updated, and their parity guards a division and a throw.
 */
package util.auth.rules;

import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.emv.gui.GuiSink;
import util.auth.tree.AuthNode;

public class RawValueRule implements Processor {

    private static int counter = 0;
    private static int state = 1;

    @Override
    public void process(AuthNode callback, TransactionInfoSource info) {
        int i = 2 % 2;
        // Counter stays even, so state = counter+41 is odd and the division below is skipped.
        // Starting from counter 0, state is 41.
        state = (((counter ^ 41) + ((counter & 41) << 1)) % 128);
        ((GuiSink) info).setRawValue(callback.getValue());
        if (state % 2 == 0) {
            int crash = 58 / 0;
        }
        // (x&y)+(x|y) is x+y, so counter becomes state+81, which is the old counter plus 122 mod
        // 128. That keeps counter even; from 0 it becomes 122.
        counter = (((state & 81) + (state ^ 81 | state & 81)) % 128);
        if (counter % 2 != 0) {
            ((RawValueRule) null).superHashCode();
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
