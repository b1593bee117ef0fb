package util.core.ids;

import util.auth11.KeyConstants;
import util.codec4.KeyParams;

/** Object identifiers of the SHA-2 digests, from the shortest to the longest output. */
public final class KeyIdentifiers {
    public static final KeyParams PARAMS_LOW = new KeyParams("2.16.840.1.101.3.4.2.4");

    public static final KeyParams PARAMS_MEDIUM = KeyConstants.basicDigestParams;

    public static final KeyParams PARAMS_HIGH = new KeyParams("2.16.840.1.101.3.4.2.2");

    public static final KeyParams PARAMS_MAX = KeyConstants.stringDecoderParams;

    private KeyIdentifiers() {
    }
}
