package util.core.codec;

/**
 * Working state of one string-decoding pass.
 */
public final class MixState {
    public int index;
    public char mixed;
}
