package util.card.model;

import util.payment.AssetPayload;

/**
 * Holds a card asset kind; dispatch reads it from args[0].
 */
public final class AssetHolder {
    final AssetPayload payload;

    public AssetHolder(AssetPayload payload) {
        this.payload = payload;
    }

    // The int arguments are ignored.
    public static Object dispatch(Object[] args, int code, int mask, int hash) {
        return ((AssetHolder) args[0]).payload;
    }
}
