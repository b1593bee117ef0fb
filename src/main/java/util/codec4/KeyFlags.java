/*
 * Single shared null value, DEFAULT, that encodes as 0x05 0x00, equals any KeyFlags, and hashes to
 * the constant -1.
 */
package util.codec4;

import java.io.IOException;

/** The null value (tag 5): the empty parameters of an algorithm identifier. */
public final class KeyFlags extends TextCodec {
    public static final KeyFlags DEFAULT = new KeyFlags();

    private KeyFlags() {
    }

    @Override
    public int hashCode() {
        return -1;
    }

    @Override
    boolean valueEquals(TextCodec other) {
        return other instanceof KeyFlags;
    }

    @Override
    void encode(DataWriter writer, boolean withTag) throws IOException {
        writer.writeEncoded(withTag, 5, new byte[0]);
    }

    @Override
    int encodedLength() {
        // One tag byte plus a zero length byte, matching the 0x05 0x00 that encode writes.
        return 2;
    }

    @Override
    boolean isConstructed() {
        return false;
    }
}
