/*
 * Gives DigestSink a new BouncyCastle SHA384Digest, so each instance hashes independently.
 */
package util.text;

import org.bouncycastle.crypto.digests.SHA384Digest;

import util.base.DigestSink;

/** SHA-384 digest. */
public final class StreamSink extends DigestSink {
    public StreamSink() {
        super(new SHA384Digest());
    }
}
