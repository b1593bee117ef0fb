/*
 * Passes the node's value unchanged to the GuiSink as a string, with no parsing or null check
 * here.
 */
package util.auth.rules;

import util.auth.emv.gui.GuiSink;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class StringHandler
    implements Processor
{
    private static int turnNext = 1;
    private static int turn;

    @Override
    public void process( AuthNode node, TransactionInfoSource transactioninfo )
    {
        int i = 2 % 2;
        int j = turn;
        // Equals turn + 97; turn starts at 0 and stays even, so j is odd and the call goes on to
        // the set.
        j = (j & ~97 | ~j & 97) + ((j & 97) << 1);
        turnNext = j % 128;
        j %= 2;
        GuiSink guisink = (GuiSink)transactioninfo;
        guisink.setString( node.getValue() );
        if( j == 0 )
        {
            throw null;
        }
        j = turnNext;
        // Reduces to turnNext + 11. After the first call turnNext is 97 and turn becomes 108,
        // which keeps turn even.
        j = ((j | 12) << 1) - (j ^ 12) - 1;
        turn = j % 128;
        if( j % 2 != 0 )
        {
            int fail = 53 / 0;
        }
    }
}
