package util.auth.internal.crypto;

/** Shared state of the xor string decoder: lock, key and position. */
public final class XorDecodeState {
    public static final Object lock = new Object();
    public static int key;
    public static int index;

    private XorDecodeState() {
    }
}
