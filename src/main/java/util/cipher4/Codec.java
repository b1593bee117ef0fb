/*
 * Hashes a key identifier, the length, the offset and a master seed into one digest-sized seed.
 * Call setLength and setOffset before the first generate.
 */
package util.cipher4;

import util.base.ByteSink;

/** Derives the per-chain seeds of a one-time key from the key identifier, leaf number and master seed. */
final class Codec {
    private final byte[] identifier;

    private final byte[] masterSeed;

    private final ByteSink digest;

    private int length;

    private int offset;

    Codec(byte[] identifier, byte[] masterSeed, ByteSink digest) {
        this.identifier = identifier;
        this.masterSeed = masterSeed;
        this.digest = digest;
    }

    void setLength(int length) {
        this.length = length;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }

    void generate(byte[] target, boolean advance, int targetOffset) {
        // The target needs a full digest size of room from targetOffset onward. The exception
        // message is the target length.
        if (target.length - targetOffset < digest.getDigestSize()) {
            throw new IllegalArgumentException(String.valueOf(target.length));
        }
        digest.update(identifier, 0, identifier.length);
        // length goes in as four big-endian bytes and offset as its low two, then a 0xFF byte.
        // Length 5 with offset 258 gives 00 00 00 05 01 02 FF.
        digest.updateByte((byte) (length >>> 24));
        digest.updateByte((byte) (length >>> 16));
        digest.updateByte((byte) (length >>> 8));
        digest.updateByte((byte) length);
        digest.updateByte((byte) (offset >>> 8));
        digest.updateByte((byte) offset);
        digest.updateByte((byte) 0xFF);
        digest.update(masterSeed, 0, masterSeed.length);
        digest.finish(target, targetOffset);
        // offset moves only when advance is true, so the next call yields the next seed. Above
        // 65535 the hashed bytes wrap around to 00 00.
        if (advance) {
            offset++;
        }
    }
}
