/*
 * Wraps a byte array as a TextCodec value that encodes itself directly under tag value 19.
 * Hashing, the encoded length and the constructed flag go through the static dispatch method.
 * Equality and toString work on the array contents.
 */
package util.codec4;

import java.io.IOException;
import util.codec8.ByteStrings;
import util.codec8.CodecUtils;

public final class ByteStringValue extends TextCodec {
    private final byte[] bytes;

    // The key arguments select hashing (1), the encoded length (2) or the constructed flag (anything else).
    public static Object dispatch(Object[] params, final int pno, final int cno, final int callType) {
        int mixed = ~callType | pno;
        int i = pno * -494 + cno * -494 + ~(pno | cno) * -495 + mixed * 495 + (~(~pno | ~cno) | ~mixed) * 495;
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            // Branch 2 returns the Integer built by computeEncodedLength.
            return computeEncodedLength(params);
        }
        return Integer.valueOf(CodecUtils.byteArrayHash(((ByteStringValue) params[0]).bytes));
    }

    // Evaluates to one more than the counter value plus the byte count.
    private static Object computeEncodedLength(Object[] params) {
        Object[] buff = new Object[1];
        // The single buffer slot carries the byte count as Counter's only parameter.
        buff[0] = Integer.valueOf(((ByteStringValue) params[0]).bytes.length);
        // Since ~x equals -x-1, this reduces to counter + length + 1. For a counter of 1 and 5
        // bytes it gives 0-(-2)=2, then 2-(-6)=8, then 8-1=7.
        return Integer.valueOf((0 - (~((Integer) Counter.dispatch(buff, -1240487732, 1240487732, ((ByteStringValue) params[0]).bytes.length)).intValue())) - (~(-(-((ByteStringValue) params[0]).bytes.length))) - 1);
    }

    ByteStringValue(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final String toString() {
        return bytesAsString();
    }

    @Override
    final boolean valueEquals(TextCodec evalue) {
        if (!(evalue instanceof ByteStringValue)) {
            return false;
        }
        return CodecUtils.bytesEqual(this.bytes, ((ByteStringValue) evalue).bytes);
    }

    @Override
    public final int hashCode() {
        // Reads the boxed array hash that branch 1 returns.
        return ((Integer) dispatch(new Object[]{this},  -1568700781, 1568700782, System.identityHashCode(this))).intValue();
    }

    @Override
    final void encode(DataWriter apnWriter, boolean encoding) throws IOException {
        // Unlike hashing and length, encoding does not use the dispatcher.
        apnWriter.writeEncoded(encoding, 19, this.bytes);
    }

    @Override
    final int encodedLength() {
        return ((Integer) dispatch(new Object[]{this},  1501754053, -1501754051, System.identityHashCode(this))).intValue();
    }

    @Override
    final boolean isConstructed() {
        // The dispatcher's only Boolean result is false, so a normal return is false.
        return ((Boolean) dispatch(new Object[]{this},  -2082886080, 2082886080, System.identityHashCode(this))).booleanValue();
    }

    private String bytesAsString() {
        return ByteStrings.fromBytes(this.bytes);
    }
}
