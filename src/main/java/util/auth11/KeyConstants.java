package util.auth11;

import util.codec4.KeyParams;

/** Object identifiers of the digests the signature schemes use. */
public final class KeyConstants {
    public static final KeyParams basicDigestParams = new KeyParams("2.16.840.1.101.3.4.2.1");

    public static final KeyParams stringDecoderParams = new KeyParams("2.16.840.1.101.3.4.2.3");

    public static final KeyParams blockEngine128Params = new KeyParams("2.16.840.1.101.3.4.2.11");

    public static final KeyParams blockEngine256Params = new KeyParams("2.16.840.1.101.3.4.2.12");

    public static final KeyParams DEFAULT_KEY_PARAMS = basicDigestParams;

    private KeyConstants() {
    }
}
