package util.codec9;

/**
 * Loop state of the mixing string decoders.
 */
public final class Lane {
    public int seed;
    public int index;
    public int setCode;
    public int D1CWipeable;
    public int code;
    public int multiplier;
    public int position;
    public int key;
    public int offset;
    public int pos;
}
