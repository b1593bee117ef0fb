/*
 * Parses the node's value with Integer.decode and passes it to the GuiSink through setIntValue.
 * Signed decimal, 0x, 0X or # hexadecimal and leading-zero octal are accepted; anything else
 * throws NumberFormatException.
 */
package util.auth.rules;

import util.auth.emv.gui.GuiSink;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class IntFieldHandler
    implements Processor
{
    private static int turnNext;
    private static int turn = 1;

    @Override
    public void process( AuthNode node, TransactionInfoSource transactioninfo )
    {
        int i = 2 % 2;
        int j = turn;
        int both = j & 89;
        // Simplifies to turn + 89; turn is never reassigned and stays 1, so turnNext becomes 90.
        j = both - ~(j ^ 89 | both) - 1;
        turnNext = j % 128;
        j %= 2;
        GuiSink guisink = (GuiSink)transactioninfo;
        guisink.setIntValue( Integer.decode(node.getValue()).intValue() );
        j = turn;
        // Equals turn + 85, that is 86, so the parity test is even.
        j = (j & 85) + (j | 85);
        turnNext = j % 128;
        if( j % 2 != 0  )
        {
            int fail = 16 / 0;
        }
    }
}
