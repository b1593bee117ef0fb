/*
 * Thin static wrappers over Integer methods for boxing, rotating, and counting leading or trailing
 * zero bits.
 */
package util.io.bits;

public class IntBits {

	public static Integer box( int x ) {
		return Integer.valueOf( x );
	}

	public static int trailingZeros( int x ) {
		return Integer.numberOfTrailingZeros( x );
	}
	
	public static int rotateLeft( int x, int s ) {
		return Integer.rotateLeft( x, s );
	}
	
	public static int leadingZeros( int x ) {
		return Integer.numberOfLeadingZeros( x );
	}
	
}
