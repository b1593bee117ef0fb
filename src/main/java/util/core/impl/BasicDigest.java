package util.core.impl;

import org.bouncycastle.crypto.digests.SHA256Digest;

import util.base.ByteSink;

/** SHA-256 digest. */
public final class BasicDigest implements ByteSink {
    private final SHA256Digest digest = new SHA256Digest();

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
        return digest.doFinal(output, offset);
    }
}
