package util.codec9;

/**
 * Loop state of a reversing table decoder.
 */
public final class TableCursor {
    public int length;
    public int onSuccess;
}
