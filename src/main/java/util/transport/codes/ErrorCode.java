/*
 * Contract pairing an integer error code with its message text.
 */
package util.transport.codes;

public interface ErrorCode
{
    public abstract int getIntegerCode();

    public abstract String getMessage();
}
