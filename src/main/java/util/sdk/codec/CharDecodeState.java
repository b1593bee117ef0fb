package util.sdk.codec;

// Shared state of the string decoders that use it; they lock on LOCK while decoding.
public final class CharDecodeState {
    public static int index;
    public static int length;
    public static final Object lock = new Object();

    private CharDecodeState() {
    }
}
