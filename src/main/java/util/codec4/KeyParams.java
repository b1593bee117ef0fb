/*
 * Stores an object identifier as dotted text and converts to and from base-128 contents on demand;
 * hashing and equality use the text alone. The byte constructor decodes the arcs. contents()
 * rebuilds the bytes on every encode and encodedLength call, and child appends one arc.
 */
package util.codec4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

/** Object identifier (tag 6), held as its dotted form. */
public class KeyParams extends TextCodec {
    private final String identifier;

    public KeyParams(String identifier) {
        this.identifier = identifier;
    }

    KeyParams(byte[] contents) {
        StringBuilder text = new StringBuilder();
        BigInteger value = BigInteger.ZERO;
        boolean first = true;
        for (byte b : contents) {
            value = value.shiftLeft(7).or(BigInteger.valueOf(b & 0x7f));
            // A clear high bit ends an arc; trailing bytes that still have the high bit set at the
            // end are dropped.
            if ((b & 0x80) == 0) {
                if (first) {
                    // The first arc packs two values. Byte 0x2A (42) gives 1 and 2, and any value
                    // from 80 up gives 2 and the rest. So 0x2A 0x86 0x48 decodes to 1.2.840.
                    int head = value.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : value.intValue() / 40;
                    text.append(head).append('.').append(value.subtract(BigInteger.valueOf(head * 40L)));
                    first = false;
                } else {
                    text.append('.').append(value);
                }
                value = BigInteger.ZERO;
            }
        }
        this.identifier = text.toString();
    }

    /**
     * args[0]: an identifier or a value that holds one; returns it as KeyParams.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        Object value = args[0];
        // Null passes through, and a provider whose primitive form is an identifier is unwrapped;
        // anything else raises IllegalArgumentException.
        if (null == value || value instanceof KeyParams) {
            return value;
        }
        if (value instanceof MaskProvider && ((MaskProvider) value).mask() instanceof KeyParams) {
            return ((MaskProvider) value).mask();
        }
        throw new IllegalArgumentException(value.getClass().getName());
    }

    public final KeyParams child(String childId) {
        return new KeyParams(identifier + "." + childId);
    }

    private byte[] contents() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[] parts = identifier.split("\\.");
        // Fewer than two dotted parts encode as no contents at all.
        if (parts.length < 2) {
            return new byte[0];
        }
        // Non-numeric parts make BigInteger throw NumberFormatException.
        writeArc(out, new BigInteger(parts[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(parts[1])));
        for (int i = 2; i < parts.length; i++) {
            writeArc(out, new BigInteger(parts[i]));
        }
        return out.toByteArray();
    }

    private static void writeArc(ByteArrayOutputStream out, BigInteger arc) {
        // Seven bits per group, high group first. 840 has bit length 10, so it takes 2 groups,
        // 0x86 0x48, and 0 still writes the single byte 0x00.
        int groups = Math.max(1, (arc.bitLength() + 6) / 7);
        for (int i = groups - 1; i >= 0; i--) {
            int part = arc.shiftRight(i * 7).intValue() & 0x7f;
            out.write(i > 0 ? part | 0x80 : part);
        }
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    boolean valueEquals(TextCodec other) {
        return other instanceof KeyParams && identifier.equals(((KeyParams) other).identifier);
    }

    @Override
    void encode(DataWriter writer, boolean withTag) throws IOException {
        writer.writeEncoded(withTag, 6, contents());
    }

    @Override
    int encodedLength() {
        int length = contents().length;
        return 1 + ((Integer) Counter.dispatch(new Object[]{length}, -1240487732, 1240487732, length)).intValue() + length;
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
