package util.auth.otp.bytes;

/**
 * Derives a short check value of the given length from bytes. How the value is derived is not in
 * the tree, so no value can be computed here.
 */
public class ByteSlicer {

    public static byte[] derive(byte[] data, int length) {
        throw new UnsupportedOperationException("The check value derivation is not known");
    }
}
