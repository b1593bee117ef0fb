/*
 * Computes a one-shot SHA-256 of a byte array and returns a new 32-byte digest.
 */
package util.cas.crypto.bytes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digest of the CAS password messages.
 */
public final class ByteDigest {

    private ByteDigest() {
    }

    public static byte[] digest(final byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so the checked exception is rethrown as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
