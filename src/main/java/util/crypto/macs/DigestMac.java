/*
 * Builds the JCA HMAC algorithm name from its digest; for example, SHA512 gives HmacSHA512.
 */
package util.crypto.macs;

import util.crypto.digests.HashDigest;

/**
 * HMAC over a digest.
 */
public final class DigestMac {
    private final HashDigest digest;

    public DigestMac(HashDigest digest) {
        this.digest = digest;
    }

    public final String getAlgorithmName() {
        return "Hmac" + digest.getAlgorithmName();
    }
}
