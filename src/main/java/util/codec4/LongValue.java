/*
 * Holds an encoded integer as its raw two's-complement content bytes and turns them into
 * BigInteger, int or decimal text on demand. Instances come from a long, from raw content, or from
 * getInstance. getInstance accepts an existing value, a MaskProvider whose mask is an integer, or
 * a tagged element. Equality and hashing use the bytes as they are, and encoding writes them under
 * tag 2.
 */
package util.codec4;

import java.io.IOException;
import java.math.BigInteger;

/** Integer (tag 2), held as its two's-complement bytes. */
public class LongValue extends TextCodec {
    private final byte[] bytes;

    public LongValue(long value) {
        // BigInteger.toByteArray gives the shortest two's-complement form: 128 becomes {0x00,
        // 0x80}, -1 becomes {0xFF} and 0 becomes {0x00}.
        this.bytes = BigInteger.valueOf(value).toByteArray();
    }

    LongValue(byte[] bytes) {
        // Cloned so that later changes to the caller's array cannot alter this value or its hash.
        this.bytes = bytes.clone();
    }

    /**
     * args[0]: contents bytes, giving their int value, or a LongValue, giving its long value.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        if (args[0] instanceof byte[]) {
            // A byte array is read as signed big-endian and cut to its low 32 bits; a LongValue
            // instead yields its low 64 bits as a Long.
            return Integer.valueOf(new BigInteger((byte[]) args[0]).intValue());
        }
        return Long.valueOf(new BigInteger(((LongValue) args[0]).bytes).longValue());
    }

    static boolean isMalformed(byte[] bytes) {
        switch (bytes.length) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                // bytes[1] >> 7 is 0 when the second byte's top bit is clear and -1 when it is
                // set, so a match flags a redundant leading 0x00 or 0xFF: {0x00, 0x7F} is
                // malformed, {0x00, 0x80} is not.
                return bytes[0] == (bytes[1] >> 7);
        }
    }

    public static LongValue getInstance(Object value) {
        // null passes through as null; anything that does not resolve to a LongValue raises
        // IllegalArgumentException naming its class.
        if (null == value || value instanceof LongValue) {
            return (LongValue) value;
        }
        if (value instanceof MaskProvider && ((MaskProvider) value).mask() instanceof LongValue) {
            return (LongValue) ((MaskProvider) value).mask();
        }
        throw new IllegalArgumentException(value.getClass().getName());
    }

    public static LongValue getInstance(Asn1Element element, boolean explicit) {
        TextCodec content = element.getContent();
        // Implicit tagging leaves raw octets as content, so they are rewrapped; explicit content
        // must already be an integer or getInstance throws.
        if (explicit || content instanceof LongValue) {
            return getInstance(content);
        }
        return new LongValue(ByteSourceFactory.getInstance(content).getOctets());
    }

    public final BigInteger getValue() {
        return new BigInteger(bytes);
    }

    public final boolean hasValue(int value) {
        return new BigInteger(bytes).equals(BigInteger.valueOf(value));
    }

    public final int intValue() {
        return new BigInteger(bytes).intValue();
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(bytes);
    }

    @Override
    boolean valueEquals(TextCodec other) {
        // The comparison is byte-wise, so {0x00, 0x05} and {0x05} differ here even though
        // hasValue(5) holds for both.
        return other instanceof LongValue && java.util.Arrays.equals(bytes, ((LongValue) other).bytes);
    }

    @Override
    void encode(DataWriter writer, boolean withTag) throws IOException {
        writer.writeEncoded(withTag, 2, bytes);
    }

    @Override
    int encodedLength() {
        // One tag byte, then the size of the length field that Counter.dispatch reports for the
        // content length, then the content itself.
        return 1 + ((Integer) Counter.dispatch(new Object[]{bytes.length}, -1240487732, 1240487732, bytes.length)).intValue()
                + bytes.length;
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    public String toString() {
        return new BigInteger(bytes).toString();
    }
}
