package util.codec9;

/**
 * Loop state of the shifting string decoders.
 */
public final class Counters {
    public int index;
    public int value;
    public int rotate;
    public int current;
    public int shift;
    public int rotation;
    public int ch;
}
