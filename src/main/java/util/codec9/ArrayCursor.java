package util.codec9;

/**
 * Loop state of a table decoder.
 */
public final class ArrayCursor {
    public int setCode;
}
