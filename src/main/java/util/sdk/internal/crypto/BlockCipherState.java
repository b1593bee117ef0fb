package util.sdk.internal.crypto;

/** Shared state of the block string decoders; the decoding steps are not written, the strings stay hidden. */
public final class BlockCipherState {
    public static final Object lock = new Object();
    public static int index;
    public static int left;
    public static int right;

    public static int feistel(int half) {
        throw new UnsupportedOperationException();
    }

    public static void swapKeys(int[] keys) {
        throw new UnsupportedOperationException();
    }

    private BlockCipherState() {
    }
}
