/*
 * Holds fixed KeyParams object identifiers as static constants in a class that cannot be
 * instantiated. Four sit under one digest arc, and DEFAULT_KEY_PARAMS is the same instance as the
 * first of them. Six more fall under the 22554 arc and three under the 8301 arc.
 */
package util.auth11;

import util.codec4.KeyParams;

/** Object identifiers of the digests the signature schemes use. */
public final class KeyConstants {
    public static final KeyParams basicDigestParams = new KeyParams("2.16.840.1.101.3.4.2.1");

    public static final KeyParams stringDecoderParams = new KeyParams("2.16.840.1.101.3.4.2.3");

    public static final KeyParams blockEngine128Params = new KeyParams("2.16.840.1.101.3.4.2.11");

    public static final KeyParams blockEngine256Params = new KeyParams("2.16.840.1.101.3.4.2.12");

    /**
     * This is the same object as basicDigestParams, not a second KeyParams, so even identity
     * comparisons match it.
     */
    public static final KeyParams DEFAULT_KEY_PARAMS = basicDigestParams;

    /** Object identifiers of the post-quantum key algorithms (Bouncy Castle's values). */
    public static final KeyParams TYPE_5 = new KeyParams("1.3.6.1.4.1.22554.2.4.11");

    public static final KeyParams TYPE_6 = new KeyParams("1.3.6.1.4.1.22554.2.4.12");

    public static final KeyParams errorListType = new KeyParams("1.3.6.1.4.1.22554.2.1");

    public static final KeyParams plainListType = new KeyParams("1.3.6.1.4.1.22554.3.1");

    public static final KeyParams setTransitioning = new KeyParams("1.3.6.1.4.1.22554.2.2");

    public static final KeyParams tokenType = new KeyParams("1.3.6.1.4.1.22554.2.3");

    /**
     * This and the next two share the 8301 arc, apart from the 22554 group above.
     */
    public static final KeyParams KEY_ALGORITHM = new KeyParams("1.3.6.1.4.1.8301.3.1.3.4.1");

    public static final KeyParams setItemInvoker = new KeyParams("1.3.6.1.4.1.8301.3.1.3.4.2");

    public static final KeyParams algorithmId = new KeyParams("1.3.6.1.4.1.8301.3.1.3.5.3.2");

    /**
     * The private constructor keeps the class as a holder of constants only.
     */
    private KeyConstants() {
    }
}
