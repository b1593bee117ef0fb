package util.sdk.codec;

// Shared state of the string decoders that use it; they lock on LOCK while decoding.
public final class ShiftDecoder {
    public static final Object LOCK = new Object();
    public static int index;
    public static int step;

    // The decoding step itself is not written: the strings it served stay hidden.
    public static char[] shift(long key, char[] chars, int offset) {
        throw new UnsupportedOperationException();
    }

    private ShiftDecoder() {
    }
}
