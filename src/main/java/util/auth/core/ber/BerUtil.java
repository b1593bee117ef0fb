/*
 * Static helpers that read a BER length or tag from a stream, each checked against a caller's
 * upper limit, and fold a byte array into a big-endian long; end of stream at any read becomes
 * EOFException.
 */
package util.auth.core.ber;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Reads the tag and length fields of BER-encoded data. */
public final class BerUtil {
    private BerUtil() {
    }

    public static int readLength(InputStream in, int limit) throws IOException {
        int first = next(in);
        int length = first;
        // Long form: 0x81 0xC8 gives count 1 and length 200; count 0, the indefinite form, or more
        // than four is rejected with the first byte as message.
        if ((first & 0x80) != 0) {
            int count = first & 0x7f;
            if (count == 0 || count > 4) {
                throw new IOException(String.valueOf(first));
            }
            length = 0;
            for (int i = 0; i < count; i++) {
                length = (length << 8) | next(in);
            }
        }
        // A four-byte length whose first byte is 0x80 or more overflows to a negative int and
        // fails here.
        if (length < 0 || length > limit) {
            throw new IOException(String.valueOf(length));
        }
        return length;
    }

    public static int readValue(InputStream in, int limit) throws IOException {
        int first = next(in);
        int tag = first;
        // All five low bits set starts a multi-byte tag; following bytes are appended whole while
        // bit 8 is set, so 0x9F 0x02 returns 0x9F02 rather than a tag number.
        if ((first & 0x1f) == 0x1f) {
            int b;
            do {
                b = next(in);
                tag = (tag << 8) | b;
            } while ((b & 0x80) != 0);
        }
        if (tag < 0 || tag > limit) {
            throw new IOException(String.valueOf(tag));
        }
        return tag;
    }

    public static long readValue(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            // Bytes beyond the eighth shift earlier ones out, so only the last eight count; an
            // empty array gives 0.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    private static int next(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }
}
