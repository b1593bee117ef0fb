package util.codec9;

/**
 * Loop state of the reversing table decoders and block halves.
 * The decoding steps themselves are left out on purpose: the hidden strings stay hidden,
 * so each of them refuses to run.
 */
public final class Pair2 {
    public int pairIndex;
    public int position;
    public int length;
    public int index;
    public int onSuccess;
    public int left;
    public int right;
    public int cursor;

    public static int round(int half) {
        throw new UnsupportedOperationException();
    }

    public static void reverse(int[] roundKeys) {
        throw new UnsupportedOperationException();
    }
}
