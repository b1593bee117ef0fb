package util.codec9;

/**
 * Loop state of the xor string decoders.
 * The decoding steps themselves are left out on purpose: the hidden strings stay hidden,
 * so each of them refuses to run.
 */
public final class XorCursor {
    public int D1CWipeable;
    public int valueOf;

    public static char[] onError(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }
}
