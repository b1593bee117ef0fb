/*
 * Gives DigestSink a new BouncyCastle SHA1Digest, so each instance hashes independently.
 */
package util.text;

import org.bouncycastle.crypto.digests.SHA1Digest;

import util.base.DigestSink;

/** SHA-1 digest. */
public final class CallbackBridge extends DigestSink {
    public CallbackBridge() {
        super(new SHA1Digest());
    }
}
