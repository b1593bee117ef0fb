package util.text;

import org.bouncycastle.crypto.digests.SHA1Digest;

import util.base.ByteSink;

/** SHA-1 digest. */
public final class CallbackBridge implements ByteSink {
    private final SHA1Digest digest = new SHA1Digest();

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
