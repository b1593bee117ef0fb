/*
 * Defines a checked exception base whose subclasses each supply an ErrorCode, and builds a list of
 * codes by walking the cause chain. getErrorCodeTrace adds this exception's code first, then the
 * codes of any CodedException cause, recursively. The static counters are shared by every
 * instance, and getRawMessage and getErrorCodeTrace both rewrite them. The bit arithmetic on them
 * comes down to adding a constant modulo 128.
 */
package util.transport.codes;

import java.util.ArrayList;
import java.util.List;

public abstract class CodedException extends Exception
{
    /**
     * Shared across all instances. Starting from values in 0..127, each update is a plain addition
     * reduced by % 128, so both counters stay in that range.
     */
    private static int stateA = 1;
    private static int stateB;
    /**
     * Set by subclasses. getRawMessage returns this field, not the text passed to the Exception
     * constructors.
     */
    protected String message;
    
    /**
     * Being private, this constructor cannot be reached by subclasses, so each one must use one of
     * the public constructors below.
     */
    @SuppressWarnings("unused")
    private CodedException()
    {
        super();
    }

    /**
     * Returns the protected field. On the way it sets stateB to stateA + 0x43 and then stateA to
     * stateB + 0x37, each modulo 128. For example, with stateA at 1, stateB becomes 68 and stateA
     * becomes 123.
     */
    public String getRawMessage()
    {
        int zero = 2 % 2;
        int current = stateA;
        int step = (current ^ 0x43) + ((current & 0x43) << 1);
        int next = step % 128;
        stateB = next;
        int parity = step % 2;
        String message = this.message;
        int check = (next & 0x37) + (next | 0x37);
        stateA = check % 128;
        if (check % 2 == 0)
            throw new NullPointerException();
        return message;
    }

    public CodedException(String s)
    {
        super(s);
    }

    public CodedException(String s, Throwable throwable)
    {
        super(s, throwable);
    }

    public CodedException(Throwable throwable)
    {
        super(throwable);
    }

    public abstract ErrorCode getErrorCode();

    /**
     * The cause's trace is appended after this code. So A caused by B, where B is caused by a
     * plain IOException, yields [code of A, code of B]. A cause that is not a CodedException ends
     * the walk.
     */
    public List<ErrorCode> getErrorCodeTrace()
    {
        int zero = 2 % 2;
        List<ErrorCode> errorCodes = new ArrayList<ErrorCode>();
        errorCodes.add(getErrorCode());
        if (getCause() instanceof CodedException)
        {
            int current = stateA;
            int mixed = current ^ 0x79;
            // (a & b | a ^ b) is a | b, and 2(a | b) - (a ^ b) is a + b, so step is stateA + 0x79.
            int shifted = (current & 0x79 | mixed) << 1;
            int negated = -mixed;
            int step = (shifted & negated) + (shifted | negated);
            stateB = step % 128;
            if (step % 2 != 0)
            {
                errorCodes.addAll(((CodedException)getCause()).getErrorCodeTrace());
                throw new NullPointerException();
            }
            errorCodes.addAll(((CodedException)getCause()).getErrorCodeTrace());
            int previous = stateB;
            int masked = previous & 0x5b;
            int combined = previous ^ 0x5b | masked;
            // (m ^ c) + ((c & m) << 1) is m + c, which equals previous + 0x5b.
            int next = (masked ^ combined) + ((combined & masked) << 1);
            stateA = next % 128;
            int parity = next % 2;
        }
        int step = stateB + 91;
        stateA = step % 128;
        if (step % 2 == 0)
            throw new NullPointerException();
            
        return errorCodes;
    }
}
