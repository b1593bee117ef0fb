package util.codec9;

/**
 * Loop state of the block string decoders.
 */
public final class Seed {
    public int position;
    public int setCode;
    public int index;
    public int code;
}
