package util.cards.codec;

/** Shared state of the string decoders that use it; they lock on lock while decoding. */
public final class DecodeState {
    public static int index;
    public static char current;
    public static int rotation;
    public static final Object lock = new Object();

    private DecodeState() {
    }
}
