package util.io.codec;

import java.util.Arrays;

/**
 * Base 64 alphabet, padding character and the reverse lookup table built from them.
 */
public class Base64Codec {
	protected final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	protected char padding = '=';
	protected final byte[] decodeTable = new byte[128];

	public Base64Codec() {
		buildDecodeTable();
	}

	// Maps each alphabet character back to its 6-bit value; other characters map to -1.
	protected void buildDecodeTable() {
		Arrays.fill(decodeTable, (byte) -1);
		for (int i = 0; i < alphabet.length; i++) {
			decodeTable[alphabet[i]] = (byte) i;
		}
	}
}
