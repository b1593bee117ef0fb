package util.wallet.codec;

// Shared state of the string decoders that use it; they lock on LOCK while decoding.
public final class ShiftDecoder {
    public static int cursor;
    public static final Object lock = new Object();
    public static int step;

    // The decoding step itself is not written: the strings it served stay hidden.
    public static char[] transform(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }

    private ShiftDecoder() {
    }
}
