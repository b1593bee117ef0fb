package util.text;

import org.bouncycastle.crypto.digests.SHA224Digest;

import util.base.ByteSink;

/** SHA-224 digest. */
public final class BlockDecoder implements ByteSink {
    private final SHA224Digest digest = new SHA224Digest();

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
