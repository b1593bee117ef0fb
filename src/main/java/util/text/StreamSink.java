package util.text;

import org.bouncycastle.crypto.digests.SHA384Digest;

import util.base.ByteSink;

/** SHA-384 digest. */
public final class StreamSink implements ByteSink {
    private final SHA384Digest digest = new SHA384Digest();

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
