/*
 * Turns the wrapped stream into output eight bytes at a time. Each whole block is packed into two
 * big-endian ints, run through BlockTransform.transform with encrypt false, and unpacked again. In
 * mode 2 the result is then XORed with the previous input block, starting from the IV. fillBuffer
 * reads one byte ahead to spot the last block, whose final byte sets how many trailing bytes are
 * dropped.
 */
package util.auth.crypto;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BlockCipherInputStream extends FilterInputStream {

	private byte[] buffer, chain, temp;
	private int blockN, count;
	/**
	 * state keeps the mode; firstByte is the lookahead byte, Integer.MAX_VALUE until the first
	 * read and -1 once the wrapped stream ends.
	 */
	private int state, firstByte= Integer.MAX_VALUE;
	private int[] swap;
	
	private KeySchedule ks;
	private final int rounds;

	public BlockCipherInputStream(InputStream is, int[] key, byte[] iv, int rounds, boolean decrypt, int mode) throws IOException {
		super(is);
		this.rounds= Math.min(Math.max(rounds, 3), 16);
		
		buffer= new byte[8];
		chain= new byte[8];
		temp= new byte[8];
		swap= new int[2];
		blockN= 8;
		count= 8;
		
		state= mode;
		// mode 2 chains blocks (CBC) starting from the given IV
		if(mode == 2)
			System.arraycopy(iv, 0, chain, 0, 8);
		ks= new KeySchedule(key, this.rounds, true, decrypt);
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
	
	private void decryptBlock()
	{
		if(state == 2)
			System.arraycopy(buffer, 0, temp, 0, buffer.length);
		// Each mask drops the sign extension of a negative byte, e.g. (byte)0x80 gives 0x80 rather
		// than 0xFFFFFF80, and because the fields don't overlap, + acts like OR.
		BlockTransform.transform(((buffer[0]<<24)&0xFF000000) + ((buffer[1]<<16)&0x00FF0000) + ((buffer[2]<<8)&0x0000FF00) + (buffer[3]&0x000000FF),
				((buffer[4]<<24)&0xFF000000) + ((buffer[5]<<16)&0x00FF0000) + ((buffer[6]<<8)&0x0000FF00) + (buffer[7]&0x000000FF),
				false, rounds, ks.subkeys, ks.sBoxes, swap);
		buffer[0]= (byte) (swap[0]>>24); buffer[1]= (byte) (swap[0]>>16); buffer[2]= (byte) (swap[0]>>8); buffer[3]= (byte) swap[0];
		buffer[4]= (byte) (swap[1]>>24); buffer[5]= (byte) (swap[1]>>16); buffer[6]= (byte) (swap[1]>>8); buffer[7]= (byte) swap[1];
		
		if(state == 2)
		{
			// The XOR must use the old chain before it is replaced by the saved input block.
			xorChain();
			System.arraycopy(temp, 0, chain, 0, temp.length);
		}
	}
	
	private void xorChain()
	{
		for(int i=0;i<8;i++)
			buffer[i]=(byte)(buffer[i]^chain[i]);
	}
	
	private int fillBuffer() throws IOException {
		if(firstByte == Integer.MAX_VALUE)
		{
			firstByte = in.read();
		}
		if(blockN == 8)
		{
			buffer[0]=(byte) firstByte;
			if(firstByte < 0)
				throw new IllegalStateException("unexpected block size");
			
			int read= 1;
			do {
				int n= in.read(buffer, read, 8-read);
				if(n <= 0)
					break;
				read+= n;
			} while(read < 8);
			if(read < 8)
				throw new IllegalStateException("unexpected block size");
			
			decryptBlock();
                        // This read tells whether the block just loaded is the last. Example: if
                        // it returns -1 and the last byte is 3, count becomes 5, so only bytes
                        // 0..4 are served.
                        firstByte = in.read();
                        blockN=0;
                        // the last block's final byte holds its padding length
                        count= (firstByte>=0 ? 8 : 8-(buffer[7]&0xFF));

		}
		return count;
	}
}
