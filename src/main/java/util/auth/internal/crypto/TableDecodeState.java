package util.auth.internal.crypto;

/** Shared state of the table string decoder: lock, length and position. */
public final class TableDecodeState {
    public static final Object lock = new Object();
    public static int length;
    public static int index;

    private TableDecodeState() {
    }
}
