/*
 * Routes a node to the processor registered for its id in the factory's application entries and
 * runs it on the same node and source. A missing entry raises CodedException, an entry without a
 * processor raises ErrorCodeException, and exceptions from the delegate propagate unchanged.
 */
package util.auth.rules;

import java.util.List;

import util.auth.core.application.ApplicationEntry;
import util.auth.check.ResponseException;
import util.auth.emv.EmvComponentFactory;
import util.auth.errors.ErrorCodeException;
import util.errors.CodedException;
import util.auth.spi.Processor;
import util.auth.spi.TransactionInfoSource;
import util.auth.tree.AuthNode;

public class DelegatingHandler
    implements Processor
{

    private static int turn = 1;
    private static int turnNext;
    /**
     * List held as the factory returned it, indexed by node id.
     */
    private final List<ApplicationEntry> entries;

    public DelegatingHandler( EmvComponentFactory factory )
    {
        entries = factory.applicationEntries();
    }

    @Override
    public void process( AuthNode node, TransactionInfoSource transactioninfo )
        throws ResponseException, ErrorCodeException
    {
        int i = 2 % 2;
        int j = turn + 121;
        turnNext = j % 128;
        j %= 2;
        // List.get treats the id as a position, so an id at or past the list size throws
        // IndexOutOfBoundsException before the null check.
        ApplicationEntry applicationentry = entries.get( node.getId() );
        if( applicationentry == null )
        {
            throw new CodedException( node.getId() );
        }
        Processor processor = applicationentry.getProcessor();
        if( processor == null )
        {
            throw new ErrorCodeException(node.getId());
        }
        processor.process( node, transactioninfo );
        int k = turnNext;
        int both = k & 17;
        int shifted = (k ^ 17 | both) << 1;
        int negated = -((k | 17) & ~both);
        // shifted and negated are 2 * (turnNext | 17) and -(turnNext ^ 17), so their sum is
        // turnNext + 17. With turnNext 122 on the first call, turn becomes 11.
        k = (shifted & negated) + (negated | shifted);
        turn = k % 128;
        k %= 2;
    }
}
