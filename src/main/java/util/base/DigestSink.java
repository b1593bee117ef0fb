/*
 * Adapts a BouncyCastle Digest to ByteSink by forwarding each call straight to the wrapped digest,
 * so a subclass only chooses which digest to pass in. The digest's state builds up across update
 * calls until finish.
 */
package util.base;

import org.bouncycastle.crypto.Digest;

/** A ByteSink over one of BouncyCastle's digests. */
public abstract class DigestSink implements ByteSink {
    protected final Digest digest;

    protected DigestSink(Digest digest) {
        this.digest = digest;
    }

    @Override
    public String getAlgorithmName() {
        return digest.getAlgorithmName();
    }

    @Override
    public int getDigestSize() {
        return digest.getDigestSize();
    }

    @Override
    public void updateByte(byte input) {
        digest.update(input);
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        digest.update(input, offset, length);
    }

    @Override
    public int finish(byte[] output, int offset) {
        // Returns the count of bytes written; output needs getDigestSize bytes free from offset,
        // and doFinal resets the digest.
        return digest.doFinal(output, offset);
    }
}
