/*
 * Reads the inner stream in fixed blocks of 4 to 8 bytes, XORs each block with bytes from a pair
 * of SeedGenerator states, and hands out the bytes one by one. fillBlock keeps one byte of
 * lookahead in pend to learn whether the current block is the last, and if so the block's final
 * byte says how many trailing bytes to drop. When rand differs from randBound, only blocks 1 to
 * rand of each cycle of randBound get the XOR, and the generator advances only for those blocks.
 */
package util.crypto3;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding filter for input stream. Reads fixed-size blocks and XORs them with a keystream
 * produced by {@link SeedGenerator}.
 */
public final class DecryptingInputStream extends FilterInputStream {

    private long[] stateA, stateB;
    private short marker;
    private int blockSize, rand, randBound;
    private byte[] block;
    private int posBlock, readBlock;
    private int blocksAre = 1;

    public DecryptingInputStream(InputStream ins, int b_seed, int c_seed, short size_seed, int x, int y, int rand, int randBound)
            throws IOException {
        super( new BufferedInputStream(ins, 4096) );
        if (size_seed < 4) {
            size_seed = 4;
        }
        if (size_seed > 8) {
            size_seed = 8;
        }
        blockSize = size_seed;
        block = new byte[blockSize];
        stateA = new long[4];
        stateB = new long[4];
        // posBlock equal to blockSize marks the buffer as used up, so the first read loads a
        // block.
        this.posBlock = blockSize;
        this.readBlock = blockSize;
        // Both states are seeded with y XORed in: stateA from b_seed and blockSize, stateB from
        // c_seed and x.
        stateA = SeedGenerator.seedState(b_seed ^ y, blockSize ^ y);
        stateB = SeedGenerator.seedState(c_seed ^ y, x ^ y);
        this.rand = rand;
        this.randBound = randBound;
    }

    /**
     * Creates new input stream.
     *
     * @param ins       - source stream
     * @param b_seed    - first seed
     * @param c_seed    - second seed
     * @param size_seed - block size, clamped to 4...8
     * @throws IOException
     */
    public DecryptingInputStream(InputStream ins, int b_seed, int c_seed, short size_seed, int x, int y)
            throws IOException {
        // Since rand equals randBound, every block is XORed.
        this(ins, b_seed, c_seed, size_seed, x, y, 100, 100);
    }

    @Override
    public final int read() throws IOException {
        fillBlock();
        // After the last block readBlock can be less than blockSize, so posBlock reaching it means
        // end of data.
        if (posBlock >= readBlock) {
            return -1;
        }
        return block[posBlock++] & 0xFF;
    }

    @Override
    public final int read(byte[] buff, int offs, int len) throws IOException {
        int i = offs, l = offs + len;
        while (i < l) {
            fillBlock();
            if (posBlock >= readBlock) {
                // Returns the number of bytes copied before the end, or -1 only when none were
                // copied; len 0 returns 0.
                if (i == offs) {
                    return -1;
                }
                return len - (l - i);
            }
            buff[i++] = block[posBlock++];
        }
        return len;
    }

    @Override
    public final long skip(long len) throws IOException {
        long s = 0;
        while (s < len && read() != -1) {
            s++;
        }
        return s;
    }

    @Override
    public final int available() throws IOException {
        // May block on the inner stream while loading the next block.
        fillBlock();
        return readBlock - posBlock;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    private void refillBuff() {
        // Advances the generator at marker, then XORs byte i of the block with byte i of
        // stateA[marker], lowest byte first; marker cycles from 0 to 3.
        SeedGenerator.advanceState(stateA, stateB, marker);
        for (int i = 0; i < blockSize; i++) {
            block[i] ^= ( ( stateA[marker] >> (i << 3) ) & 0xFFL );
        }
        marker = (short) ( ( marker + 1 ) % 4 );
    }

    private int fillBlock() throws IOException {
        // Integer.MAX_VALUE means nothing has been read yet; after that pend holds the next byte,
        // or -1 at end of input.
        if (pend == Integer.MAX_VALUE) {
            pend = in.read();
        }
        if (posBlock == blockSize) {
            block[0] = (byte) pend;
            // A new block needs pend as its first byte, so an empty source throws
            // IllegalStateException here.
            if (pend < 0) {
                final IllegalStateException ise = new IllegalStateException("unexpected block size");
                throw ise;
            }
            int count = 1, r;
            while (count < blockSize && ( r = in.read(block, count, blockSize - count) ) > 0) {
                count += r;
            }
            // A source that ends partway through a block also throws.
            if (count < blockSize) {
                final IllegalStateException ise = new IllegalStateException("unexpected block size");
                throw ise;
            }
            if (rand == randBound) {
                refillBuff();
            } else {
                if (blocksAre <= rand) {
                    refillBuff();
                }
                nextBlockIndex();
            }
            pend = in.read();
            posBlock = 0;
            // at end of input the last byte of the block holds the padding length
            readBlock = pend < 0 ? (blockSize - (0xFF & block[blockSize - 1])) : blockSize;
        }
        return readBlock;
    }

    private void nextBlockIndex() {
        // Block indices run from 1 to randBound and then wrap back to 1.
        if (blocksAre < randBound) {
            blocksAre++;
            return;
        }
        blocksAre = 1;
    }

    private int pend = Integer.MAX_VALUE;

}
