/*
 * Converts ints and longs to and from byte arrays in big-endian or little-endian order, reading
 * and writing in place at a caller-given offset. The long methods split the value into two 32-bit
 * halves and reuse the int methods. The bulk methods call those in steps of 8 or 4 bytes. No
 * bounds are checked, so an offset too near the end throws ArrayIndexOutOfBoundsException.
 */
package util.io.bits;

/** convenience methods for reading and writing byte arrays in a given endianness */
@SuppressWarnings("UnnecessaryLocalVariable")
public abstract class ByteOrder {

	// Big-endian

	public static int readIntBE(byte[] bytes, int offset) {
		// The top byte needs no mask, because shifting left by 24 pushes its sign-extended bits
		// out of the int.
		int b0 = (bytes[ offset ] << 24);
		// Masking with 0xff stops sign extension; byte 0x80 would otherwise widen to 0xFFFFFF80
		// and corrupt the higher bytes.
		int b1 = (bytes[ offset + 1 ] & 0x000000ff) << 16;
		int b2 = (bytes[ offset + 2 ] & 0x000000ff) << 8;
		int b3 = (bytes[ offset + 3 ] & 0x000000ff);
		return b0 | b1 | b2 | b3;
	}

	public static void writeIntBE( int n, byte[] bytes, int offset ) {
		bytes[ offset ] = (byte)( n >>> 24 );
		bytes[ offset + 1 ] = (byte)( n >>> 16 );
		bytes[ offset + 2 ] = (byte)( n >>> 8 );
		bytes[ offset + 3 ] = (byte)( n );
	}

	public static long readLongBE( byte[] bytes, int offset ) {
		int part0 = readIntBE( bytes, offset );
		int part1 = readIntBE( bytes, offset + 4 );
		// Masking the widened int with 0xffffffffL drops its sign bits, so a negative low half
		// cannot overwrite the high half.
		long b0 = ( (long) part0 & 0xffffffffL) << 32;
		long b1 = ( (long) part1 & 0xffffffffL );
		return b0 | b1;
	}

	public static void writeLongBE( long l, byte[] bytes, int offset ) {
		int part0 = (int)( l >>> 32 );
		int part1 = (int)( l & 0xffffffffL );
		writeIntBE( part0, bytes, offset );
		writeIntBE( part1, bytes, offset + 4 );
	}

	/**
	 * Reads Ls_length longs of 8 bytes each into Ls from index from; offset is a local copy, so
	 * the caller's variable is unchanged.
	 */
	public static void readLongsBE( byte[] bytes, int offset, long[] Ls, int from, int Ls_length ) {
		for( int i = 0; i < Ls_length; i++ ) {
			Ls[ from + i ] = readLongBE( bytes, offset );
			offset += 8;
		}
	}

	public static void writeLongsBE( long[] Ls, int from, int Ls_length, byte[] bytes, int offset ) {
		for( int i = 0; i < Ls_length; i++ ) {
			writeLongBE( Ls[ from + i ], bytes, offset );
			offset += 8;
		}
	}


	// Little-endian

	public static int readIntLE(byte[] bytes, int offset) {
		int b0 = (bytes[ offset ] & 0x000000ff);
		int b1 = (bytes[ offset + 1 ] & 0x000000ff) << 8;
		int b2 = (bytes[ offset + 2 ] & 0x000000ff) << 16;
		int b3 = (bytes[ offset + 3 ] << 24);
		return b0 | b1 | b2 | b3;
	}
	
	public static void readIntsLE( byte[] bytes, int offset, int[] Ks, int from, int Ks_length ) {
		for( int i = 0; i < Ks_length; i++ ) {
			Ks[ from + i ] = readIntLE( bytes, offset );
			offset += 4;
		}
	}

	public static void writeIntLE( int n, byte[] bytes, int offset ) {
		bytes[ offset ] = (byte)( n );
		bytes[ offset + 1 ] = (byte)( n >>> 8 );
		bytes[ offset + 2 ] = (byte)( n >>> 16 );
		bytes[ offset + 3 ] = (byte)( n >>> 24 );
	}

	public static long readLongLE( byte[] bytes, int offset ) {
		int part0 = readIntLE( bytes, offset );
		int part1 = readIntLE( bytes, offset + 4 );
		// The first int is the low half here, so bytes 01 00 00 00 00 00 00 00 read as 1.
		long b0 = ( (long) part0 & 0xffffffffL);
		long b1 = ( (long) part1 & 0xffffffffL ) << 32;
		return b0 | b1;
	}

	public static void writeLongLE( long l, byte[] bytes, int offset ) {
		int part0 = (int)( l & 0xffffffffL );
		int part1 = (int)( l >>> 32 );
		writeIntLE( part0, bytes, offset );
		writeIntLE( part1, bytes, offset + 4 );
	}

	public static void writeLongsLE( long[] Ls, int from, int Ls_length, byte[] bytes, int offset ) {
		for( int i = 0; i < Ls_length; i++ ) {
			writeLongLE( Ls[ from + i ], bytes, offset );
			offset += 8;
		}
	}
	
}
