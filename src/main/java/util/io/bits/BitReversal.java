/*
 * Reverses the order of all 64 bits of a long, so bit 0 becomes bit 63 and bit 63 becomes bit 0.
 */
package util.io.bits;

public class BitReversal {
	public static long reverse( long x ) {
		// Swaps halves at widths 32, 16, 8, 4, 2 and 1; unsigned shifts keep sign bits from
		// smearing in.
		x = (x << 32) | (x >>> 32);
		x = ((x & 0xFFFF0000FFFF0000L) >>> 16) | ((x & 0x0000FFFF0000FFFFL) << 16);
		x = ((x & 0xFF00FF00FF00FF00L) >>>  8) | ((x & 0x00FF00FF00FF00FFL) <<  8);
		x = ((x & 0xF0F0F0F0F0F0F0F0L) >>>  4) | ((x & 0x0F0F0F0F0F0F0F0FL) <<  4);
		x = ((x & 0xCCCCCCCCCCCCCCCCL) >>>  2) | ((x & 0x3333333333333333L) <<  2);
		x = ((x & 0xAAAAAAAAAAAAAAAAL) >>>  1) | ((x & 0x5555555555555555L) <<  1);
		return x;
	}
}
