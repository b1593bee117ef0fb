/*
 * Parses one element at a time from the in-memory input: identifier, then length, then contents.
 * It builds a value from the class bits and the tag number. Constructed sequences, sets and
 * context-tagged values recurse through readAll on a fresh reader over their contents, so nesting
 * is read depth first. Returns null once the input is used up. Bad lengths, unknown universal tags
 * and empty bit strings raise DecodeException, and running out inside an identifier or length
 * raises EOFException.
 */
package util.codec4;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** Reads encoded values one after another from a byte array. */
public final class ByteReader extends ByteArrayInputStream {
    public ByteReader(byte[] input) {
        super(input);
    }

    ByteReader(byte[] input, boolean lazy) {
        super(input);
    }

    /**
     * args[0]: the reader; returns its next value, or null at the end.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        try {
            return ((ByteReader) args[0]).readObject();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int next() throws IOException {
        int b = read();
        if (b < 0) {
            throw new java.io.EOFException();
        }
        return b;
    }

    private TextCodec readObject() throws IOException {
        // An end exactly between elements is a normal end. Running out within an identifier or
        // length reaches next() and throws EOFException.
        if (available() == 0) {
            return null;
        }
        int identifier = next();
        int tagNumber = identifier & 0x1f;
        // Low bits of 31 mean base-128 digits follow, with the high bit set on all but the last:
        // 0x81 0x00 gives tag 128.
        if (tagNumber == 0x1f) {
            tagNumber = 0;
            int b;
            do {
                b = next();
                tagNumber = (tagNumber << 7) | (b & 0x7f);
            } while ((b & 0x80) != 0);
        }
        int length = next();
        if (length > 127) {
            int size = length & 0x7f;
            // Up to four length bytes are accepted; 0x82 0x01 0x2C gives length 300.
            if (size > 4) {
                throw new DecodeException(String.valueOf(size));
            }
            length = 0;
            for (int i = 0; i < size; i++) {
                length = (length << 8) | next();
            }
        }
        // A four-byte length with its top bit set turns negative and is rejected here, as is any
        // length past the bytes left.
        if (length < 0 || length > available()) {
            throw new DecodeException(String.valueOf(length));
        }
        byte[] contents = new byte[length];
        read(contents, 0, length);
        boolean constructed = (identifier & 0x20) != 0;
        // Bit 0x40 is tested first, so an identifier with both 0x40 and 0x80 set is read as
        // application-tagged.
        if ((identifier & 0x40) != 0) {
            return new ByteBlobWriter(constructed, tagNumber, contents);
        }
        if ((identifier & 0x80) != 0) {
            // Primitive context contents are kept as an implicit octet string. Constructed
            // contents holding exactly one element are read as explicit; otherwise they are read
            // as an implicit sequence.
            if (!constructed) {
                return new DragSession(false, tagNumber, new ByteArrayBody(contents));
            }
            Asn1Sequence inner = readAll(contents);
            return inner.size() == 1 ? new DragSession(true, tagNumber, inner.get(0))
                    : new DragSession(false, tagNumber, new Bundle2(inner));
        }
        switch (tagNumber) {
            case 1:
                return ByteFlag.fromBytes(contents);
            case 2:
                return new LongValue(contents);
            case 3:
                // The first contents byte is taken as the unused-bit count, so a bit string needs
                // at least one byte.
                if (contents.length == 0) {
                    throw new DecodeException(String.valueOf(contents.length));
                }
                byte[] bits = new byte[Math.max(0, contents.length - 1)];
                System.arraycopy(contents, 1, bits, 0, bits.length);
                return new ByteMessage(bits, contents[0]);
            case 4:
                return new ByteArrayBody(contents);
            case 6:
                return new KeyParams(contents);
            case 10:
                return BytesValue.fromBytes(contents);
            case 12:
                return new ContentBlob(contents);
            case 16:
                return new Bundle2(readAll(contents));
            case 17:
                return new ZipCodeResolver(readAll(contents));
            case 19:
                return new ByteStringValue(contents);
            case 20:
                return new ByteBlob(contents);
            case 21:
                return new DataBlob(contents);
            case 23:
                return new ByteKey(contents);
            case 26:
                return new PayloadBlob(contents);
            case 28:
                return new ObfuscatedMessage(contents);
            default:
                throw new DecodeException(String.valueOf(tagNumber));
        }
    }

    private static Asn1Sequence readAll(byte[] contents) throws IOException {
        ByteReader reader = new ByteReader(contents, true);
        Asn1Sequence sequence = new Asn1Sequence();
        TextCodec element;
        while ((element = reader.readObject()) != null) {
            sequence.add(element);
        }
        return sequence;
    }
}
