/*
 * Holds a byte array as a TextCodec value and sends hashing, encoding and the constructed flag
 * through the static dispatch method, which turns a key pair and the identity hash into a branch
 * number. Equality compares the bytes, and toString renders them through ByteStrings. The encoded
 * length adds one, the Counter result for the byte count, and the byte count itself.
 */
package util.codec4;

import java.io.IOException;
import util.codec8.ByteStrings;
import util.codec8.CodecUtils;

public final class ByteBlob extends TextCodec {
    private byte[] bytes;

    // The key arguments select encoding (1), hashing (2) or the constructed flag (anything else).
    public static Object dispatch(Object[] params, int pno, int cno, int callType) {
        try {
            int notC = ~cno;
            int neither = ~(callType | cno);
            int i = pno * -391 + cno * -195 + (~(notC | pno) | neither) * -196 + (cno | pno) * 392 + (~(~pno | notC) | neither) * 196;
            if (i == 1) {
                ((DataWriter) params[1]).writeEncoded(((Boolean) params[2]).booleanValue(), 20, ((ByteBlob) params[0]).bytes);
                return null;
            } else if (i != 2) {
                return false;
            } else {
                return CodecUtils.byteArrayHash(((ByteBlob) params[0]).bytes);
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public ByteBlob(byte[] value) {
        this.bytes = CodecUtils.copyBytes(value);
    }

    @Override
    public final int hashCode() {
        // The hashing branch returns the boxed result of CodecUtils.byteArrayHash, and the
        // identity hash only fills the callType slot.
        return ((Integer) dispatch(new Object[]{this},  -442000323, 442000325, System.identityHashCode(this))).intValue();
    }

    @Override
    final boolean valueEquals(TextCodec evalue) {
        if (!(evalue instanceof ByteBlob)) {
            return false;
        }
        // Only another ByteBlob can be equal, even if another TextCodec subclass holds the same
        // bytes.
        return CodecUtils.bytesEqual(this.bytes, ((ByteBlob) evalue).bytes);
    }

    @Override
    final void encode(DataWriter writer, boolean lengthNeededHint) throws IOException {
        dispatch(new Object[]{this, writer, Boolean.valueOf(lengthNeededHint)}, 1520921956, -1520921955, System.identityHashCode(this));
    }

    @Override
    final int encodedLength() {
        int counterValue = ((Integer) Counter.dispatch(new Object[]{Integer.valueOf(this.bytes.length)},  -1240487732, 1240487732, this.bytes.length)).intValue();
        // One more than the counter value plus the byte count.
        return 1 + counterValue + this.bytes.length;
    }

    @Override
    final boolean isConstructed() {
        // The only Boolean the dispatcher can return is false, so a normal return here is false.
        return ((Boolean) dispatch(new Object[]{this},  1766459609, -1766459609, System.identityHashCode(this))).booleanValue();
    }

    @Override
    public final String toString() {
        return bytesAsString();
    }

    private String bytesAsString() {
        return ByteStrings.fromBytes(this.bytes);
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
