package util.cas.crypto.bytes;

import java.util.Arrays;
import java.util.Base64;

/**
 * Byte helpers of the CAS password messages.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /** The bytes followed by zero bytes up to the given length. */
    public static byte[] pad(final byte[] data, final int length) {
        return Arrays.copyOf(data, length);
    }

    /** The bytes as Base64 text in ASCII bytes. */
    public static byte[] encode(final byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
