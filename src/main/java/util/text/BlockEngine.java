/*
 * Adapts BouncyCastle's SHAKEDigest to StreamCipher; every method forwards to one digest held for
 * the object's lifetime.
 */
package util.text;

import org.bouncycastle.crypto.digests.SHAKEDigest;

import util.base.StreamCipher;

/** SHAKE digest of the given strength (128 or 256). */
public final class BlockEngine implements StreamCipher {
    private final SHAKEDigest digest;

    /**
     * SHAKEDigest accepts 128 or 256 and throws IllegalArgumentException otherwise; getDigestSize
     * then gives 32 or 64 bytes.
     */
    public BlockEngine(int bitLength) {
        this.digest = new SHAKEDigest(bitLength);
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
        return digest.doFinal(output, offset);
    }

    /**
     * Extendable output: writes length bytes of any size, unlike finish, which writes
     * getDigestSize bytes; both reset the digest.
     */
    @Override
    public int output(byte[] output, int offset, int length) {
        return digest.doFinal(output, offset, length);
    }
}
