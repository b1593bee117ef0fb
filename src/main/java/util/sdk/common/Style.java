package util.sdk.common;

/** Visual style of a dialog element; the primary and the alternate one. */
public final class Style {
    private static final Style DEFAULT = new Style();

    private static final Style ALTERNATE = new Style();

    private Style() {
    }

    public static Style createDefault() {
        return DEFAULT;
    }

    public static Style createAlternate() {
        return ALTERNATE;
    }
}
