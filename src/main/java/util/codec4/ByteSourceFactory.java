/*
 * Holds a non-null byte array by reference, so getOctets hands out that same array and changes to
 * it change the value. getInstance accepts an octet string, a provider resolving to one, or an
 * encoding to parse, and returns null for null.
 */
package util.codec4;

import java.io.IOException;

/** Octet string (tag 4): a value holding raw bytes. */
public abstract class ByteSourceFactory extends TextCodec {
    final byte[] octets;

    ByteSourceFactory(byte[] octets) {
        if (null == octets) {
            throw new NullPointerException();
        }
        this.octets = octets;
    }

    public static ByteSourceFactory getInstance(Object value) {
        if (null == value || value instanceof ByteSourceFactory) {
            return (ByteSourceFactory) value;
        }
        if (value instanceof MaskProvider && ((MaskProvider) value).mask() instanceof ByteSourceFactory) {
            return (ByteSourceFactory) ((MaskProvider) value).mask();
        }
        if (value instanceof byte[]) {
            try {
                return getInstance(TextCodec.getText((byte[]) value));
            } catch (IOException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        throw new IllegalArgumentException(value.getClass().getName());
    }

    public static ByteSourceFactory getInstance(Asn1Element element, boolean explicit) {
        TextCodec content = element.getContent();
        // An explicit tag always defers to getInstance on its content. An implicit one accepts
        // only content that is already an octet string.
        if (explicit || content instanceof ByteSourceFactory) {
            return getInstance(content);
        }
        throw new IllegalArgumentException(content.getClass().getName());
    }

    public byte[] getOctets() {
        return octets;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(octets);
    }

    @Override
    final boolean valueEquals(TextCodec other) {
        // Equality is by byte content, so instances of different subclasses with equal octets
        // compare equal.
        return other instanceof ByteSourceFactory && java.util.Arrays.equals(octets, ((ByteSourceFactory) other).octets);
    }

    @Override
    TextCodec toDerObject() {
        // The DER form wraps the same octets in a ByteArrayBody.
        return new ByteArrayBody(octets);
    }
}
