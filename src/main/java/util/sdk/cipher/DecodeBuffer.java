package util.sdk.cipher;

// Shared state of the string decoders that use it; they lock on LOCK while decoding.
public final class DecodeBuffer {
    public static int index;
    public static final Object lock = new Object();

    private DecodeBuffer() {
    }
}
