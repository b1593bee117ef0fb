package util.sdk.common;

/** Version numbers a token may carry. */
public final class Versions {
    public static final int PRIMARY = 0;

    public static final int SECONDARY = 1;

    private Versions() {
    }
}
