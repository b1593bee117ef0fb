/*
 * A SEQUENCE object, tag 0x30, whose contents are the builder's elements written in turn, each
 * with its own tag, length and contents; it also keeps an unmodifiable copy of the element list.
 */
package util.auth.core.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A DER SEQUENCE of the builder's elements. */
public class AsnSequence extends AsnObject {
    final List<AsnEncodable> elements;

    public AsnSequence(AsnSequenceBuilder builder) {
        super(0x30, encodeAll(builder.elements));
        // The copy keeps later adds to the builder out of this sequence, and the wrapper stops
        // callers from changing it.
        this.elements = Collections.unmodifiableList(new ArrayList<>(builder.elements));
    }

    private static byte[] encodeAll(List<AsnEncodable> elements) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        AsnEncoder out = new AsnEncoder(bytes);
        try {
            for (AsnEncodable element : elements) {
                element.toAsnObject().encode(out, true);
            }
        } catch (IOException e) {
            // Writes into a ByteArrayOutputStream do not actually fail, but the checked
            // IOException must still be caught, so it is rethrown unchecked.
            throw new AsnDecodeException(e.getMessage(), e);
        }
        return bytes.toByteArray();
    }
}
