/*
 * Supplies the digest name that DigestMac turns into a JCA HMAC name.
 */
package util.crypto.digests;

/**
 * The SHA-512 digest.
 */
public final class HashDigest {

    public final String getAlgorithmName() {
        return "SHA512";
    }
}
