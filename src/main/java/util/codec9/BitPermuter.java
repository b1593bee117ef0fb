package util.codec9;

/**
 * Loop state of the bit-permuting string decoders.
 * The decoding steps themselves are left out on purpose: the hidden strings stay hidden,
 * so each of them refuses to run.
 */
public final class BitPermuter {
    public int index;
    public int offset;
    public int position;
    public int D1CWipeable;
    public int valueOf;
    public int setCode;
    public int onSuccess;
    public int shift;

    public static char[] permute(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }

    public static char[] onError(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }

    public static char[] unpack(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }

    public static char[] decode(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }

    public static char[] unscramble(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }

    public static char[] transform(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }

    public static int onSuccess(int half) {
        throw new UnsupportedOperationException();
    }

    public static void D1CCallback(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }
}
