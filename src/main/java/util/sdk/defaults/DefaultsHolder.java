package util.sdk.defaults;

import util.codec4.KeyParams;

/** Object identifiers of the XMSS and XMSS^MT keys as ISARA registered them. */
public final class DefaultsHolder {
    public static final KeyParams accountType = new KeyParams("0.4.0.127.0.15.1.1.13.0");

    public static final KeyParams tokenType = new KeyParams("0.4.0.127.0.15.1.1.14.0");

    private DefaultsHolder() {
    }
}
