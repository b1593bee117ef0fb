package util.auth.otp.compare;

import java.security.MessageDigest;

/** Compares check values in constant time. */
public class ByteComparator {

    public static boolean matches(byte[] expected, byte[] actual) {
        return MessageDigest.isEqual(expected, actual);
    }
}
