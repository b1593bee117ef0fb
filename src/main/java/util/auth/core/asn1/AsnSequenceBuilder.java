/*
 * Gathers encodable elements in insertion order, with room for ten unless given a capacity; each
 * build call encodes the elements present at that moment into a new sequence.
 */
package util.auth.core.asn1;

import java.util.ArrayList;
import java.util.List;

/** Collects the elements of a sequence in order. */
public class AsnSequenceBuilder {
    final List<AsnEncodable> elements;

    public AsnSequenceBuilder() {
        this(10);
    }

    public AsnSequenceBuilder(int capacity) {
        elements = new ArrayList<>(capacity);
    }

    public void add(AsnEncodable element) {
        elements.add(element);
    }

    public AsnSequence build() {
        return new AsnSequence(this);
    }
}
