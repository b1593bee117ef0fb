/*
 * Wraps a JDK SHA-256 MessageDigest: update feeds bytes in, doFinal writes the 32-byte hash into a
 * caller array and leaves the digest reset for a new message.
 */
package util.text;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-256 digest fed in pieces. */
public final class ByteSink {
    private final MessageDigest digest;

    public ByteSink() {
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * args: the digest, the output array and the offset; finishes the digest into the array.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        // args[2] must be a boxed Integer offset; the return is the boxed count of bytes written,
        // 32.
        return Integer.valueOf(((ByteSink) args[0]).doFinal((byte[]) args[1], ((Integer) args[2]).intValue()));
    }

    public final void update(byte[] input, int offset, int length) {
        digest.update(input, offset, length);
    }

    public final int getOutputSize() {
        return digest.getDigestLength();
    }

    public final int doFinal(byte[] output, int offset) {
        byte[] result = digest.digest();
        // The output needs 32 bytes free from offset, or arraycopy throws.
        System.arraycopy(result, 0, output, offset, result.length);
        return result.length;
    }
}
