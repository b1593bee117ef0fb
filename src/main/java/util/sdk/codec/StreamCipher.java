package util.sdk.codec;

// Shared state of the string decoders that use it; they lock on LOCK while decoding.
public final class StreamCipher {
    public static final Object LOCK = new Object();
    public static int index;
    public static char value;

    private StreamCipher() {
    }
}
