/*
 * Reads DER objects one at a time from the wrapped stream: one tag byte, a short or long-form
 * length that must not exceed a limit fixed at construction, then exactly that many content bytes.
 * A non-empty object with tag 2 comes back as an integer object, everything else as a plain one.
 */
package util.auth.core.asn1;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads DER objects one after another from a stream: each is its tag and its content bytes.
 */
public class DerInputParser extends FilterInputStream {
    private final int limit;

    public DerInputParser(InputStream in) {
        this(in, DerLength.availableLength(in));
    }

    /**
     * The array's size is the limit, so no object can claim more bytes than the whole encoding;
     * the lazy flag is not read.
     */
    public DerInputParser(byte[] encoded, boolean lazy) {
        this(new ByteArrayInputStream(encoded), encoded.length);
    }

    private DerInputParser(InputStream in, int limit) {
        super(in);
        this.limit = limit;
    }

    int getLimit() {
        return limit;
    }

    /** The next object, or null at the end of the stream. */
    public AsnObject readObject() throws IOException {
        int tag = read();
        // Running out before a tag is a normal end and gives null, but running out after the tag
        // is a truncation.
        if (tag < 0) return null;
        int length = read();
        if (length < 0) throw new EOFException();
        // Long form: the low seven bits count the length bytes, so 0x82 0x01 0x00 gives count 2
        // and length 256.
        if (length > 0x7f) {
            int count = length & 0x7f;
            // Four bytes fill an int; with a first byte of 0x80 or more the shifts make it
            // negative, which the bounds check below rejects.
            if (count > 4) throw new IOException("DER length too long");
            length = 0;
            for (int i = 0; i < count; i++) {
                int b = read();
                if (b < 0) throw new EOFException();
                length = (length << 8) | b;
            }
        }
        if (length < 0 || length > limit) throw new IOException("DER length out of bounds");
        byte[] contents = new byte[length];
        int off = 0;
        // read may return fewer bytes than asked, so the loop keeps reading until the contents are
        // full.
        while (off < length) {
            int n = read(contents, off, length - off);
            if (n < 0) throw new EOFException();
            off += n;
        }
        // Empty tag-2 contents stay a plain object because BigInteger cannot be built from zero
        // bytes.
        return tag == 2 && length > 0 ? new AsnInteger(new java.math.BigInteger(contents)) : new AsnObject(tag, contents);
    }
}
