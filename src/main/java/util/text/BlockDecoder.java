/*
 * Gives DigestSink a new BouncyCastle SHA224Digest, so each instance hashes independently.
 */
package util.text;

import org.bouncycastle.crypto.digests.SHA224Digest;

import util.base.DigestSink;

/** SHA-224 digest. */
public final class BlockDecoder extends DigestSink {
    public BlockDecoder() {
        super(new SHA224Digest());
    }
}
