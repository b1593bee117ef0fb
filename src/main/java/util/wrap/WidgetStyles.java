package util.wrap;

import util.codec4.KeyParams;

/** Object identifier of the HSS/LMS hash-based signature keys. */
public final class WidgetStyles {
    public static final KeyParams setImageAlpha = new KeyParams("1.2.840.113549.1.9.16.3.17");

    private WidgetStyles() {
    }
}
