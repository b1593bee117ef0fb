/*
 * Gives DigestSink a fresh Bouncy Castle SHA256Digest for each instance, producing 32-byte SHA-256
 * digests.
 */
package util.core.impl;

import org.bouncycastle.crypto.digests.SHA256Digest;

import util.base.DigestSink;

/** SHA-256 digest. */
public final class BasicDigest extends DigestSink {
    public BasicDigest() {
        super(new SHA256Digest());
    }
}
