/*
 * Supplies the digest name SHA-256 that DigestPaddedCipher puts into its OAEP parameters.
 */
package util.cas.core.digest;

/**
 * The SHA-256 digest.
 */
public final class HashDigest {

    public final String getAlgorithmName() {
        return "SHA-256";
    }
}
