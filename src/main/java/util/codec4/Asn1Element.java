/*
 * Holds a tag number, an explicit flag and a provider of the tagged content, and compares and
 * hashes on all three. getInstance accepts a tagged value, a provider whose primitive form is
 * tagged, or an encoding that it parses through TextCodec.getText. Null passes through as null,
 * and anything else raises IllegalArgumentException.
 */
package util.codec4;

import java.io.IOException;

/** A value under a context-specific tag, explicit or implicit. */
public abstract class Asn1Element extends TextCodec {
    final boolean startDrag;

    final int dispatchWindowSystemUiVisiblityChanged;

    final MaskProvider updateDragShadow;

    Asn1Element(boolean explicit, int tagNumber, MaskProvider content) {
        this.startDrag = explicit;
        this.dispatchWindowSystemUiVisiblityChanged = tagNumber;
        this.updateDragShadow = content;
    }

    public static Asn1Element getInstance(Object value) {
        if (null == value || value instanceof Asn1Element) {
            return (Asn1Element) value;
        }
        if (value instanceof MaskProvider) {
            TextCodec primitive = ((MaskProvider) value).mask();
            if (primitive instanceof Asn1Element) {
                return (Asn1Element) primitive;
            }
        } else if (value instanceof byte[]) {
            try {
                // Parse failures become IllegalArgumentException carrying the I/O message.
                return getInstance(TextCodec.getText((byte[]) value));
            } catch (IOException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        throw new IllegalArgumentException(value.getClass().getName());
    }

    public final int getNumber() {
        return dispatchWindowSystemUiVisiblityChanged;
    }

    /**
     * Calls mask() on every use, so the content is resolved from the provider each time rather
     * than stored.
     */
    public final TextCodec getContent() {
        return updateDragShadow.mask();
    }

    @Override
    public int hashCode() {
        // With tag 2, explicit, and content hash 0: 2 * 7919 = 15838, and XOR 0x0F gives 15825.
        return dispatchWindowSystemUiVisiblityChanged * 7919 ^ (startDrag ? 0x0F : 0xF0) ^ getContent().hashCode();
    }

    @Override
    final boolean valueEquals(TextCodec other) {
        if (!(other instanceof Asn1Element)) {
            return false;
        }
        Asn1Element that = (Asn1Element) other;
        return dispatchWindowSystemUiVisiblityChanged == that.dispatchWindowSystemUiVisiblityChanged
                && startDrag == that.startDrag && getContent().isEqual(that.getContent());
    }
}
