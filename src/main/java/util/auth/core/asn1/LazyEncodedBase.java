/*
 * Presents a decoded DER object as a list of elements: size, iterator, the two enumerations and
 * get each build a fresh list from the decoded object on every call. Only an AsnSequence yields
 * elements; any other object, or none at all, gives an empty list, and the hash code is taken over
 * the decoded contents.
 */
package util.auth.core.asn1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/** A SEQUENCE and its elements, once decoded. */
public class LazyEncodedBase {
    /**
     * Not assigned in this class; while it is null the instance has no elements and hashes to 0.
     */
    AsnObject decoded;

    /** The sequence of an encodable, or of a DER object tagged SEQUENCE. */
    public static LazyEncodedBase fromObject(Object object) {
        // null and existing instances come back unchanged.
        if (object == null || object instanceof LazyEncodedBase) {
            return (LazyEncodedBase) object;
        }
        if (object instanceof AsnEncodable) {
            AsnObject asn = ((AsnEncodable) object).toAsnObject();
            // Only tag 0x30 is accepted; its content bytes are read into a new sequence, and a
            // read failure becomes an IllegalArgumentException.
            if (asn.tag == 0x30) {
                try {
                    return new LazyEncodedSequence(asn.contents);
                } catch (IOException e) {
                    throw new IllegalArgumentException(e.getMessage(), e);
                }
            }
        }
        // Reached by any other type and by an encodable with another tag.
        throw new IllegalArgumentException("Not a sequence: " + object.getClass().getName());
    }

    private List<AsnElement> elementList() {
        AsnObject sequence = getDecodedElement();
        if (sequence instanceof AsnSequence) {
            // Copying keeps callers off the sequence's own unmodifiable list, so removing through
            // the iterator changes only the copy.
            return new ArrayList<AsnElement>(((AsnSequence) sequence).elements);
        }
        return Collections.emptyList();
    }

    int encodedLength() throws IOException {
        return getDecodedElement().encodedLength();
    }

    public int size() {
        return elementList().size();
    }

    AsnObject getDecoded() {
        return decoded;
    }

    void encode(AsnEncoder out, boolean explicit) throws IOException {
        getDecodedElement().encode(out, explicit);
    }

    AsnObject getDecodedElement() {
        return decoded;
    }

    @Override
    public int hashCode() {
        AsnObject sequence = getDecodedElement();
        // Equal content bytes give equal hashes, even across different instances.
        return sequence == null ? 0 : Arrays.hashCode(sequence.contents);
    }

    public Iterator<AsnElement> iterator() {
        return elementList().iterator();
    }

    /**
     * A raw Enumeration over the same kind of fresh list; getElements below returns the same
     * thing.
     */
    public Enumeration elements() {
        return Collections.enumeration(elementList());
    }

    public Enumeration getElements() {
        return elements();
    }

    public AsnElement get(int index) {
        // An index outside 0 to size minus 1, including any index when there are no elements,
        // throws IndexOutOfBoundsException.
        return elementList().get(index);
    }
}
