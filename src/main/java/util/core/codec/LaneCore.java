package util.core.codec;

/**
 * Working state of one string-decoding pass over character pairs.
 */
public final class LaneCore {
    public int index;
    public int charAVal;
    public int charBVal;
    public int rowA;
    public int colA;
    public int rowB;
    public int colB;
}
