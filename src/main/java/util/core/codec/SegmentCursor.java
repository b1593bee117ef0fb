package util.core.codec;

/**
 * Working state of one string-decoding pass over a table segment.
 */
public final class SegmentCursor {
    public int position;
    public char current;
    public char previous;
    public int count;
}
