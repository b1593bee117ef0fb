/*
 * XORs the wrapped stream, one block of 4 to 8 bytes at a time, with bytes from one Prng state
 * word, moving through the four state words in turn. State and carry are seeded from the
 * constructor ints, each XORed with mask. fillBuffer reads one byte ahead to find the last block,
 * whose final byte after the XOR sets how many trailing bytes are dropped.
 */
package util.auth.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrngInputStream extends FilterInputStream {

	private byte[] buffer;
	private int blockN, count;
	private int nextByte= Integer.MAX_VALUE;
	private short index;
	
	private long[] state;
	private long[] carry;
	private final int blockSize;

	public PrngInputStream(InputStream is, int stateSeed, int carrySeed, short blocksize, int carryLow, int mask) throws IOException {
		super(is);
		// Clamps the block size to 4..8, e.g. 2 becomes 4 and 12 becomes 8; the clamped value also
		// goes into the state seed.
		blockSize= Math.min(Math.max(blocksize, 4), 8);
		
		buffer= new byte[blockSize];
		state= new long[4];
		carry= new long[4];
		
		blockN= blockSize;
		count= blockSize;
		
		state= Prng.seed(stateSeed ^ mask, blockSize ^ mask);
		carry= Prng.seed(carrySeed ^ mask, carryLow ^ mask);
	}
	
	public int read() throws IOException {
		fillBuffer();
		if(blockN >= count)
			return -1;
		return buffer[blockN++] & 0xFF;
	}
	
	public int read(byte[] b, int offset, int length) throws IOException {
		int end= offset + length;
		for(int i= offset; i < end; i++) {
			fillBuffer();
			if(blockN >= count) {
				if(i == offset) return -1;
				else return length-(end-i);
			}
			b[i] = buffer[blockN++];
		}
		return length;
	}
	
	public long skip(long len) throws IOException 
	{
		long skipped=0;
		while(skipped<len && read()!=-1) { skipped++; }
		return skipped;
	}

	public int available() throws IOException {
		fillBuffer();
		return count-blockN;
	}
	
	public boolean markSupported()
	{
		return false;
	}
        
        private void nextKeystreamBlock() {
		Prng.next(state, carry, index);
		// Byte i takes bits 8i..8i+7 of state[index], low byte first, e.g. i=1 uses bits 8..15;
		// index then cycles 0,1,2,3.
		for(int i=0; i<blockSize; i++)
			buffer[i]^= (state[index]>>(i<<3)) & 0xFF;
                index= (short) ((index+1) % 4);
        }
	
	private int fillBuffer() throws IOException {
		if(nextByte == Integer.MAX_VALUE) {
			nextByte= in.read();
		}
		if(blockN == blockSize) {
			buffer[0]= (byte) nextByte;
			if(nextByte < 0)
				throw new IllegalStateException("unexpected block size");

			int read= 1;
			do {
				int n= in.read(buffer, read, blockSize-read);
				if(n <= 0)
					break;
				read+= n;
			} while(read < blockSize);
			// Input whose length is not a whole number of blocks throws here instead of returning
			// -1.
			if(read < blockSize)
				throw new IllegalStateException("unexpected block size");

			nextKeystreamBlock();
                        nextByte = in.read();
                        blockN=0;
                        // the last block's final byte holds its padding length
                        count= (nextByte>=0 ? blockSize : blockSize-(buffer[blockSize-1]&0xFF));

		}
		return count;
	}
}
