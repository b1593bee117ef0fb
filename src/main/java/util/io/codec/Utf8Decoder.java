package util.io.codec;

public class Utf8Decoder {

	/**
	 * Low byte holds the start state, bits 8 and up hold the lead byte's payload bits.
	 */
	private static final short[] LOOKUP = new short[128]; // indexed by lead byte & 0x7f: initial state and lead bits
	/**
	 * Seven states of 16 slots each, indexed by state plus the trailing byte's high nibble.
	 */
	private static final byte[] TRANSITIONS = new byte[112];
	
	/** create lookup tables */
	static {

		// Class per lead byte, indexed by byte minus 0x80.
		byte[] lead = new byte[128];
		// Classes 0-3 are errors: continuation bytes 0x80-0xBF and leads 0xC0, 0xC1, 0xF5-0xFF.
		fill( lead, 0x00, 0x0F, (byte)1 );
		fill( lead, 0x10, 0x1F, (byte)2 );
		fill( lead, 0x20, 0x3F, (byte)3 );
		fill( lead, 0x40, 0x41, (byte)0 );
		fill( lead, 0x42, 0x5F, (byte)4 );
		fill( lead, 0x60, 0x60, (byte)5 );
		fill( lead, 0x61, 0x6C, (byte)6 );
		fill( lead, 0x6D, 0x6D, (byte)7 );
		fill( lead, 0x6E, 0x6F, (byte)6 );
		fill( lead, 0x70, 0x70, (byte)8 );
		fill( lead, 0x71, 0x73, (byte)9 );
		fill( lead, 0x74, 0x74, (byte)10 );
		fill( lead, 0x75, 0x7F, (byte)0 );

		// Everything defaults to error; only the ranges below lead on.
		fill( TRANSITIONS, 0, TRANSITIONS.length - 1, (byte)-2 );
		// State 0: one trailing byte left, any 0x80-0xBF accepts.
		fill( TRANSITIONS, 0x8, 0xB, (byte)-1 );
		fill( TRANSITIONS, 0x18, 0x1B, (byte)0 );
		fill( TRANSITIONS, 0x28, 0x2B, (byte)0x10 );
		// State 0x30, after 0xE0: only 0xA0-0xBF, rejecting overlong forms.
		fill( TRANSITIONS, 0x3A, 0x3B, (byte)0 );
		// State 0x40, after 0xED: only 0x80-0x9F, rejecting surrogates U+D800-U+DFFF.
		fill( TRANSITIONS, 0x48, 0x49, (byte)0 );
		// State 0x50, after 0xF0: only 0x90-0xBF, rejecting overlong forms.
		fill( TRANSITIONS, 0x59, 0x5B, (byte)0x10 );
		// State 0x60, after 0xF4: only 0x80-0x8F, keeping code points at most U+10FFFF.
		fill( TRANSITIONS, 0x68, 0x68, (byte)0x10 );

		// lbase 0xFE is -2 as a byte, the error state.
		byte[] lmask = { 0x00, 0x00, 0x00, 0x00, 0x1F, 0x0F, 0x0F, 0x0F, 0x07, 0x07, 0x07 };
		byte[] lbase = { (byte)0xFE, (byte)0xFE, (byte)0xFE, (byte)0xFE, 0x00, 0x30, 0x10, 0x40, 0x50, 0x20, 0x60 };

		for( int b = 0; b < LOOKUP.length; b++ ) {
			byte lb = lead[b];
			// Example: 0xC3 is index 0x43, class 4, entry 0x0300; with trailing 0xA9, cp = 3<<6 |
			// 0x29 = 0xE9.
			LOOKUP[b] = (short)( ( lbase[lb] | ( b & lmask[lb] ) << 8 ) );
		}

	}
	
	
	/** Decodes given bytes into given char array.
	 *  UTF-16 is used for presentation (comparable to Java strings)
	 * All bytes must be consumed.
   * Stops immediately if an illegal sequence is found.
	 * Array contents are undefined if decoding is aborted.
   * Returns number of decoded characters, or -1 if decoding aborted. */
	public static int decode( byte[] bytes, char[] chars ) {

		int b = 0;
		int c = 0;
		while( b < bytes.length ) {
			int b1 = bytes[b++];
			if( b1 >= 0 ) {         // 1-byte sequence (0x00-0x7f)
				if( c >= chars.length ) { // output array full
					return -1;
				}
				chars[c++] = (char)b1;
			} else {                // multi-byte sequence (0x80-0xff)
				int cp = LOOKUP[b1 & 0x7f];
				int state = (byte)cp; // switch state
				cp >>>= 8; // bits of first byte
				while( state >= 0 ) { // while no final state has been reached
					if( b >= bytes.length ) {
						return -1; // non-final state at end -> fail
					}
					b1 = bytes[b++];
					cp = ( cp << 6 ) | ( b1 & 0x3f ); // 6 bits of trailing byte
					b1 = ( b1 & 0xff ) >>> 4; // index of trailing byte value
					state = TRANSITIONS[state + b1]; // state lookup table gives:
					                                 //  * non-negative: next state
				  													   //  * -1: accepting state
					                                 //  * -2: error state
				}
				if( state == -2 ) {
					return -1; // error state reached
				}
				if( cp <= 0xFFFF ) {
					if( c >= chars.length ) {
						return -1;
					}
					chars[c++] = (char)cp; // single code unit
				} else {
					// A surrogate pair needs two free slots.
					if( c >= chars.length -1 ) {
						return -1;
					}
					cp -= 0x10000;
					// Example: U+1F600 leaves 0xF600, giving 0xD83D then 0xDE00.
					chars[c++] = (char)( 0xD800 + ( cp >>> 10 ) ); // high surrogate
					chars[c++] = (char)( 0xDC00 + ( cp & 0x3FF ) ); // low surrogate
				}
			}
		}
		return c;
	}


	/** fill subset of array, from *from inclusive* to *to inclusive*. */
	private static void fill(byte[] arr, int from, int to, byte v) {
		for(; from <= to; from++) {
			arr[from] = v;
		}
	}
	
}
