package util.sdk.codec;

// Shared state of the string decoders that use it; they lock on LOCK while decoding.
public final class ByteStringDecoder {
    public static final Object LOCK = new Object();
    public static int count;
    public static int current;
    public static int mask;
    public static int position;
    public static int previous;

    private ByteStringDecoder() {
    }
}
