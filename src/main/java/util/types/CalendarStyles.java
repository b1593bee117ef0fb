package util.types;

import util.codec4.KeyParams;

/** Object identifier of the SHA-1 digest. */
public final class CalendarStyles {
    public static final KeyParams DEFAULT_PARAMS = new KeyParams("1.3.14.3.2.26");

    private CalendarStyles() {
    }
}
