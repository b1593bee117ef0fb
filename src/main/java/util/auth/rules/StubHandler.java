/*
 * process ignores both of its arguments and only recomputes the static flag from state, modulo
 * 128.
 */
package util.auth.rules;

import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class StubHandler implements Processor {
    private static int state = 0;
    private static int flag = 1;

    @Override
    public void process(AuthNode authNode, TransactionInfoSource transactionInfoSource) {
        int current = state;
        // step equals state + 7, because (c & 7) + (c | 7) = c + 7 and the remaining terms cancel.
        int step = (current & 7) - ~-(-(current | 7)) - 1;
        flag = step % 128;
        if (step % 2 == 0) {
            int trap = 93 / 0;
        }
    }
}
