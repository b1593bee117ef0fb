/*
 * Base of the primitive values. Each subclass supplies valueEquals, hashCode, encode,
 * encodedLength and isConstructed, and this class builds equality on top of valueEquals. Because
 * mask returns the value itself, any TextCodec can be compared with any MaskProvider through that
 * provider's mask.
 */
package util.codec4;

import java.io.IOException;

/** A primitive encoded value: compares, measures and writes itself. */
public abstract class TextCodec extends Asn1Object {
    TextCodec() {
    }

    public static TextCodec getText(byte[] data) throws IOException {
        // Parses the whole array through ByteReader.dispatch and casts the result to TextCodec.
        return (TextCodec) ByteReader.dispatch(new Object[]{new ByteReader(data, false)}, 413597340, -413597340, data.length);
    }

    @Override
    public TextCodec mask() {
        return this;
    }

    public final boolean isEqual(MaskProvider other) {
        // A null argument gives false before mask() is ever called.
        return this == other || (null != other && valueEquals(other.mask()));
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof MaskProvider && valueEquals(((MaskProvider) other).mask()));
    }

    @Override
    public abstract int hashCode();

    abstract boolean valueEquals(TextCodec other);

    abstract void encode(DataWriter writer, boolean withTag) throws IOException;

    abstract int encodedLength() throws IOException;

    abstract boolean isConstructed();

    TextCodec toDerObject() {
        return this;
    }

    TextCodec toDlObject() {
        return this;
    }
}
