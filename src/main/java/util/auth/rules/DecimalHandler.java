/*
 * Parses a node's value as a double and stores it on the GuiSink as a BigDecimal.
 * BigDecimal.valueOf uses the double's canonical string form, and unparsable text throws
 * NumberFormatException.
 */
package util.auth.rules;

import java.math.BigDecimal;

import util.auth.emv.gui.GuiSink;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class DecimalHandler
    implements Processor
{
    private static int turnNext = 1;
    private static int turn;

    @Override
    public void process( AuthNode node, TransactionInfoSource transactioninfo )
    {
        int i = 2 % 2;
        int j = turn;
        // Equals turn + 13; turn is never reassigned and stays 0, so j is 13 and j % 2 is 1.
        j = (j & 13) - ~-(-(j | 13)) - 1;
        turnNext = j % 128;
        j %= 2;
        GuiSink guisink = (GuiSink)transactioninfo;
        guisink.setDecimal( BigDecimal.valueOf(Double.parseDouble(node.getValue())) );
        if (j == 0) {
            int fail = 35 / 0;
        }
    }
}
