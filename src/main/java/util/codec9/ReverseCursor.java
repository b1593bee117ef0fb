package util.codec9;

/**
 * Loop state of a reversing table decoder.
 */
public final class ReverseCursor {
    public int length;
    public int onSuccess;
}
