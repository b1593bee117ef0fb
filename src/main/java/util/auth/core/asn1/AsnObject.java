package util.auth.core.asn1;

import java.io.IOException;

/**
 * One DER object: its tag and its content bytes.
 */
public class AsnObject extends AsnEncodable {
    public final int tag;
    public final byte[] contents;

    public AsnObject(int tag, byte[] contents) {
        this.tag = tag;
        this.contents = contents;
    }

    @Override
    public AsnObject toAsnObject() {
        return this;
    }

    /** Bytes of the whole encoding: tag, length and contents. */
    int encodedLength() {
        return 1 + DerLength.intSize(contents.length) + contents.length;
    }

    void encode(AsnEncoder out, boolean explicit) throws IOException {
        out.writeEncoded(explicit, tag, contents);
    }
}
