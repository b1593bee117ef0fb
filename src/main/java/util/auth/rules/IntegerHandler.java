/*
 * Parses the node's value with Integer.decode, including hexadecimal and octal forms, and stores
 * it through setInt; text that is not a valid int throws NumberFormatException.
 */
package util.auth.rules;

import util.auth.emv.gui.GuiSink;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class IntegerHandler
    implements Processor
{
    private static int turnNext;
    private static int turn = 1;

    @Override
    public void process( AuthNode node, TransactionInfoSource transactioninfo )
    {
        int i = 2 % 2;
        int j = turn;
        // (j ^ 31) + ((j & 31) << 1) equals turn + 31. turn is always odd, so j is even and the
        // parity test does not fire.
        j = (j ^ 31) + ((j & 31) << 1);
        turnNext = j % 128;
        j %= 2;
        GuiSink guisink = (GuiSink)transactioninfo;
        guisink.setInt( Integer.decode(node.getValue()).intValue() );
        if( j != 0 )
        {
            int fail = 69 / 0;
        }
        int k = turnNext;
        int flipped = k & ~25 | ~k & 25;
        int doubled = -(-((k & 25) << 1));
        // Reduces to turnNext + 25. turnNext is even, so turn stays odd for the next call: 1, then
        // 32, then 57.
        k = ((flipped | doubled) << 1) - (doubled ^ flipped);
        turn = k % 128;
        k %= 2;
    }
}
