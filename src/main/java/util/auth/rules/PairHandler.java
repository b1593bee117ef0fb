/*
 * Wraps the node's id and value in a SimplePrimitive, hands it to the GuiSink, then advances
 * turnNext.
 */
package util.auth.rules;

import util.auth.data.SimplePrimitive;
import util.auth.emv.gui.GuiSink;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class PairHandler
    implements Processor
{
    private static int turn;
    private static int turnNext = 1;

    @Override
    public void process( AuthNode node, TransactionInfoSource transactioninfo )
    {
        int j = 2 % 2;
        SimplePrimitive simpleprimitive = new SimplePrimitive( node.getId(), node.getValue() );
        ((GuiSink)transactioninfo).setPrimitive(simpleprimitive);
        int k = turn;
        // ((k | 56) << 1) - (k ^ 56) - 1 equals turn + 55; turn is never reassigned from 0, so
        // turnNext is always 55.
        k = ((k | 56) << 1) - (k ^ 56) - 1;
        turnNext = k % 128;
        k %= 2;
    }
}
