/*
 * Holds its elements as an array of providers. The array comes from a trimmed copy of a list, a
 * clone of an array, or, when clone is false, the caller's array itself. valueOf accepts values
 * the same way the tagged-element lookup does. Hashing and equality resolve each element's
 * primitive form, and the DER form is an ElementArray built over the same elements.
 */
package util.codec4;

import java.io.IOException;

/** Ordered sequence of encodable values (tag 48). */
public abstract class Asn1Stream extends TextCodec {
    MaskProvider[] elements;

    Asn1Stream() {
        this.elements = new MaskProvider[0];
    }

    Asn1Stream(Asn1Sequence sequence) {
        this.elements = sequence.toArray();
    }

    Asn1Stream(MaskProvider[] elements) {
        this(elements, true);
    }

    Asn1Stream(MaskProvider[] elements, boolean clone) {
        // With clone false, later changes to the passed array show up in this value.
        this.elements = clone ? elements.clone() : elements;
    }

    public static Asn1Stream valueOf(Object value) {
        if (null == value || value instanceof Asn1Stream) {
            return (Asn1Stream) value;
        }
        if (value instanceof MaskProvider) {
            TextCodec primitive = ((MaskProvider) value).mask();
            if (primitive instanceof Asn1Stream) {
                return (Asn1Stream) primitive;
            }
        } else if (value instanceof byte[]) {
            try {
                return valueOf(TextCodec.getText((byte[]) value));
            } catch (IOException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        throw new IllegalArgumentException(value.getClass().getName());
    }

    public MaskProvider get(int index) {
        return elements[index];
    }

    public int size() {
        return elements.length;
    }

    @Override
    public int hashCode() {
        // The hash is seeded with the element count. For one element with hash 3: 1 * 257 ^ 3 =
        // 258.
        int hash = elements.length;
        for (MaskProvider element : elements) {
            hash = hash * 257 ^ element.mask().hashCode();
        }
        return hash;
    }

    @Override
    final boolean valueEquals(TextCodec other) {
        if (!(other instanceof Asn1Stream)) {
            return false;
        }
        Asn1Stream that = (Asn1Stream) other;
        if (that.size() != size()) {
            return false;
        }
        for (int i = 0; i < elements.length; i++) {
            TextCodec mine = elements[i].mask();
            TextCodec theirs = that.elements[i].mask();
            // The identity check skips the comparison when both sides resolve to the same object.
            if (mine != theirs && !mine.valueEquals(theirs)) {
                return false;
            }
        }
        return true;
    }

    @Override
    final boolean isConstructed() {
        return true;
    }

    @Override
    TextCodec toDerObject() {
        return new ElementArray(elements, false);
    }
}
