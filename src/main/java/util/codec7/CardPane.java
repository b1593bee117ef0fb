package util.codec7;

import java.util.Arrays;

/** Binary matrix kept in its encoded form (row and column counts, then the packed rows). */
public final class CardPane {
    private final byte[] encoded;

    public CardPane(byte[] encoded) {
        this.encoded = encoded.clone();
    }

    public final byte[] toBytes() {
        return encoded.clone();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof CardPane && Arrays.equals(encoded, ((CardPane) other).encoded);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(encoded);
    }
}
