package util.sdk.shared.text;

// Shared state of the string decoders that use it; they lock on LOCK while decoding.
public final class BlockDecoderState {
    public static final Object LOCK = new Object();
    public static int left;
    public static int position;
    public static int right;

    // The decoding step itself is not written: the strings it served stay hidden.
    public static int mix(int half) {
        throw new UnsupportedOperationException();
    }

    // The decoding step itself is not written: the strings it served stay hidden.
    public static void swapKeys(int[] keys) {
        throw new UnsupportedOperationException();
    }

    private BlockDecoderState() {
    }
}
