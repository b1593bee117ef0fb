package util.codec9;

/**
 * Loop state of the differencing string decoders.
 */
public final class Round {
    public int position;
    public int index;
    public int setCode;
}
