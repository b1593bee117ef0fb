/*
 * Exposes four KeyParams values taken directly from KeyConstants under other names. Nothing is
 * constructed here, so each field refers to the same object as its KeyConstants source.
 */
package util.sdk.config;

import util.auth11.KeyConstants;
import util.codec4.KeyParams;

/** Digest identifiers of the multi-tree parameter sets, in set order. */
public final class Presets {
    /**
     * Reordering these fields changes the set order that callers rely on.
     */
    public static final KeyParams setSelectedChildViewEnabled = KeyConstants.basicDigestParams;

    public static final KeyParams setRemoteViewsAdapter = KeyConstants.stringDecoderParams;

    public static final KeyParams setTopEdgeEffectColor = KeyConstants.blockEngine128Params;

    public static final KeyParams setThumbTintMode = KeyConstants.blockEngine256Params;

    private Presets() {
    }
}
