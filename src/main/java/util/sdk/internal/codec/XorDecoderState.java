package util.sdk.internal.codec;

/** Working state of one string-decoding pass; its key-block routine refuses to run, so hidden strings stay hidden. */
public final class XorDecoderState {
    public int index;
    public int step;

    public static char[] decode(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }
}
