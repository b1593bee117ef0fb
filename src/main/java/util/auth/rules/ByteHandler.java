/*
 * Parses a node's value with Byte.decode and stores it on the transaction sink, which must be a
 * GuiSink. Byte.decode accepts decimal, 0x, 0X or # hexadecimal and leading-zero octal forms, and
 * throws NumberFormatException for text outside -128..127.
 */
package util.auth.rules;

import util.auth.emv.gui.GuiSink;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class ByteHandler
    implements Processor
{
    private static int turn = 1;
    private static int turnNext;

    @Override
    public void process( AuthNode node, TransactionInfoSource transactioninfo )
    {
        int j = 2 % 2;
        int k = turn;
        int both = k & 123;
        int either = k ^ 123 | both;
        // both and either rebuild turn | 123, so k equals turn + 123. turn is never reassigned in
        // this class and stays 1, so k is 124, turnNext is 124 and k % 2 is 0.
        k = ((both | either) << 1) - (either ^ both);
        turnNext = k % 128;
        k %= 2;
        ((GuiSink)transactioninfo).setByte( Byte.decode(node.getValue()).byteValue() );
        if( k != 0 )
        {
            ((ByteHandler)null).superHashCode();
            throw null;
        }
        j = turn;
        both = j & 19;
        // Reduces to turn + 19, which is 20, so the parity test is even and the call returns after
        // setting the byte.
        j = both - ~-(-(j ^ 19 | both)) - 1;
        turnNext = j % 128;
        if( j % 2 != 0 )
        {
            ((ByteHandler)null).superHashCode();
            throw null;
        }
    }

    private int superHashCode()
    {
        return super.hashCode();
    }
}
