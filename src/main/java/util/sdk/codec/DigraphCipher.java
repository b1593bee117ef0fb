package util.sdk.codec;

// Shared state of the string decoders that use it; they lock on LOCK while decoding.
public final class DigraphCipher {
    public static final Object LOCK = new Object();
    public static int colA;
    public static int colB;
    public static int first;
    public static int index;
    public static int rowA;
    public static int rowB;
    public static int second;

    private DigraphCipher() {
    }
}
