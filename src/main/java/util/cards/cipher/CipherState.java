package util.cards.cipher;

/** Shared state of the string decoders that use it; they lock on lock while decoding. */
public final class CipherState {
    public static int index;
    public static int key;
    public static final Object lock = new Object();

    private CipherState() {
    }
}
