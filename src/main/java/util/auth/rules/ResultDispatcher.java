/*
 * Loads the template for the given AuthNode through TemplateLoader and passes it to the
 * transaction source. The source must be a GuiSink, or the cast throws ClassCastException. Around
 * that call, process only recomputes the static flag from state and branches on the parity of the
 * results.
 */
package util.auth.rules;

import util.auth.check.ResponseException;
import util.auth.emv.gui.GuiSink;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class ResultDispatcher implements Processor {
    private static int flag = 1;
    private static int state = 0;

    @Override
    public void process(final AuthNode authNode, final TransactionInfoSource transactionInfoSource) throws ResponseException {
        int current = state;
        int step = (current ^ 0x51) + ((current & 0x51) << 1);
        flag = step % 128;
        int parity = step % 2;
        ((GuiSink) transactionInfoSource).accept(TemplateLoader.load(authNode));
        if (parity == 0) {
            ((ResultDispatcher) null).superHashCode();
            throw null;
        }
        int later = state;
        int next = (later ^ 7) + ((later & 7) << 1);
        flag = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
