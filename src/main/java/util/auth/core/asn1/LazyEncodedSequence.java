/*
 * Keeps a SEQUENCE's DER content bytes and parses them into elements only when a member needs the
 * decoded form. After that the bytes are dropped, and the inherited decoded object serves every
 * call. Length, encoding and elements() still work from the raw bytes while they are held. All
 * entry points are synchronized, so the switch from bytes to decoded form happens once.
 */
package util.auth.core.asn1;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;

class LazyEncodedSequence extends LazyEncodedBase {
    private byte[] encoded;

    LazyEncodedSequence(byte[] encoded) throws IOException {
        this.encoded = encoded;
    }

    /**
     * The null check makes every call after the first parse a no-op.
     */
    private void parseEncoded() {
        if (encoded != null) {
            AsnSequenceBuilder builder = new AsnSequenceBuilder();
            Enumeration enumeration = new LazyElementEnumeration(encoded);
            while (enumeration.hasMoreElements()) {
                builder.add((AsnObject) enumeration.nextElement());
            }
            decoded = builder.build();
            encoded = null;
        }
    }

    @Override
    synchronized int encodedLength() throws IOException {
        // Counts a tag byte, the length field and the content: 200 content bytes give 1 + 2 + 200
        // = 203.
        return encoded != null ? (1 + DerLength.intSize(encoded.length)) + encoded.length : super.getDecodedElement().encodedLength();
    }

    @Override
    public synchronized int size() {
        parseEncoded();
        return super.size();
    }

    @Override
    synchronized AsnObject getDecoded() {
        parseEncoded();
        return super.getDecoded();
    }

    @Override
    synchronized void encode(AsnEncoder out, boolean explicit) throws IOException {
        if (encoded != null) {
            // 48 is the universal constructed SEQUENCE tag, and the held content is written
            // without re-encoding.
            out.writeEncoded(explicit, 48, encoded);
        } else {
            super.getDecodedElement().encode(out, explicit);
        }
    }

    @Override
    synchronized AsnObject getDecodedElement() {
        parseEncoded();
        return super.getDecodedElement();
    }

    @Override
    public synchronized int hashCode() {
        parseEncoded();
        return super.hashCode();
    }

    @Override
    public synchronized Iterator<AsnElement> iterator() {
        parseEncoded();
        return super.iterator();
    }

    @Override
    public synchronized Enumeration elements() {
        // Does not force parsing; each call walks the held bytes afresh.
        return encoded != null ? new LazyElementEnumeration(encoded) : super.elements();
    }

    @Override
    public synchronized AsnElement get(int index) {
        parseEncoded();
        return super.get(index);
    }
}
