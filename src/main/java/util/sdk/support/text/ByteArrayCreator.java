package util.sdk.support.text;

/** Shared state of the char-shift string decoder: lock, position, current char and rotation. */
public final class ByteArrayCreator {
    public static final Object lock = new Object();
    public static int index;
    public static char current;
    public static int shift;

    private ByteArrayCreator() {
    }
}
