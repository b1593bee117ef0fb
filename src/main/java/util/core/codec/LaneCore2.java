package util.core.codec;

/**
 * Working state of one string-decoding pass.
 */
public final class LaneCore2 {
    public int index;
    public int partStatus;
}
