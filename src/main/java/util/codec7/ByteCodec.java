/*
 * Converts 32-bit ints to and from four little-endian bytes, at offset 0, at a given offset, or
 * through dispatch, which can read or write a caller-chosen byte count. writeInt, toBytes and
 * readIntFrom box their arguments and pass two key constants to dispatch, whose selector picks
 * intToBytes, fillBytes or the built-in read loop. Calls also advance the shared static counters
 * stateA and stateB. Some branches, and some unchecked exceptions, depend on the parity of those
 * counters, so behaviour can depend on earlier calls.
 */
package util.codec7;

public final class ByteCodec {
	public static void writeInt(int paramInt1, byte[] paramArrayOfByte, int paramInt2, int paramInt3) {
		dispatch(new Object[] { paramInt1, paramArrayOfByte, paramInt2, paramInt3 }, 1304640864, -1304640862, paramInt1);
	}

	// Writes the int little-endian at the given offset.
	public static void writeIntAt(int paramInt1, byte[] paramArrayOfByte, int paramInt2) {
		int tempPos=2%2;
		tempPos=((stateB|0x11)<<1)-(stateB^0x11);
		stateA=tempPos%128;
		tempPos=tempPos%2;

		paramArrayOfByte[paramInt2] = (byte) paramInt1;
		int index = paramInt2 + 2;
		paramArrayOfByte[(paramInt2 + 1)] = (byte) (paramInt1 >>> 8);
		// tempPos becomes index - 109, because (x|m)*2 - (x^m) equals x + m and 0xffffff93 is
		// -109; the subscript below adds 110 back, so the top byte lands at paramInt2 + 3.
		// Example: 0x0A0B0C0D at offset 4 fills bytes 4 to 7 with 0D, 0C, 0B, 0A.
		tempPos=((index|0xffffff93)<<1)-(index^0xffffff93);
		paramArrayOfByte[index] = (byte) (paramInt1 >>> 16);
		paramArrayOfByte[((tempPos^0x6e)+((tempPos&0x6e)<<1))] = (byte) (paramInt1 >>> 24);
		tempPos=stateB+119;
		stateA=tempPos%128;
		tempPos=tempPos%2;
	}

	public static byte[] toBytes(int paramInt) {
		return (byte[]) dispatch(new Object[] { paramInt }, -627916476, 627916477, paramInt);
	}

	public static int readIntFrom(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
		return ((Integer) dispatch(new Object[] { paramArrayOfByte, paramInt1, paramInt2 }, -239865766, 239865766, paramInt1)).intValue();
	}

	// Reads a little-endian int at the given offset.
	public static int readIntAt(byte[] paramArrayOfByte, int paramInt) {
		int tempPos=2%2;
		tempPos=(stateA&0x75)+(stateA|0x75);
		int counter = stateB = tempPos%128;
		tempPos=tempPos%2;

		int i1=(paramInt+1);
		int i = paramArrayOfByte[paramInt] & 0xff;
		// i2 is i1 - 87 and i3 adds 88 back, so i3 is paramInt + 2 and the last index read is
		// paramInt + 3.
		int i2 = ((i1|0xffffffa9)<<1)-(i1^0xffffffa9);
		int i3 = (i2&0x58)+(i2|0x58);
		// Each byte is masked to 0..255 and shifted into its own lane, so XOR acts as OR. Example:
		// bytes 01 02 00 00 give 0x0201 = 513.
		int i4 = (i | (paramArrayOfByte[i1] & 0xff) << 8) ^ (paramArrayOfByte[i3] & 0xff) << 16;
		int result = (paramArrayOfByte[((i3|1)<<1)-(i3^1)] & 0xff) << 24 ^ i4;

		tempPos=counter+43;
		stateA=tempPos%128;

		// Throws when counter is odd, and the value read is discarded.
		if (tempPos%2==0){
			throw new ArithmeticException();
		}

		return result;
	}

	// Reads a little-endian int from the start of the array.
	public static int readInt(byte[] paramArrayOfByte) {
		int tempCursor=2%2;
		int counter = stateB;
		tempCursor=((counter|0x69)<<1)-(counter^0x69);
		stateA=tempCursor%128;
		tempCursor=tempCursor%2;

		int i = paramArrayOfByte[0] & 0xff ^
				(paramArrayOfByte[1] & 0xff) << 8 ^
				(paramArrayOfByte[2] & 0xff) << 16;
		i = (paramArrayOfByte[3] & 0xff) << 24 ^ i;
		tempCursor=counter+29;
		stateA=tempCursor%128;
		tempCursor=tempCursor%2;

		return i;
	}

	// Selects the operation from the two key arguments; the default reads a little-endian value of args[2] bytes.
	public static Object dispatch(Object[] paramArrayOfObject, int HASH,
			int hashcode_class, int argp) {
		// Selector 1 goes to intToBytes and 2 to fillBytes; any other value falls through to the
		// read loop, which expects args as (array, offset, count).
		int selector = HASH * 306 + 610 + hashcode_class * 306 + (~(HASH | hashcode_class) | ~(HASH | argp)) * 305
				+ (~(HASH | ~argp) | ~hashcode_class) * 305;
		switch(selector){
		case 1: 
			return intToBytes(paramArrayOfObject);
		case 2: 
			return fillBytes(paramArrayOfObject);
		}
		int i1 = 0;
		byte[] arrayOfByte = (byte[])paramArrayOfObject[0];
		int i2 = ((Number)paramArrayOfObject[1]).intValue();
		int i3 = ((Number)paramArrayOfObject[2]).intValue();
		int j=2%2;

		int i=(stateA&0x33)+(stateA|0x33);
		stateB=i%128;
		j=i%2;
		// -2 - ~i3 equals i3 - 1, the index of the most significant byte to read.
		int i5 = -2 - ~i3;
		i=(stateB^0x35)+((stateB&0x35)<<1);
		stateA=i%128;
		j=i%2;
		while (i5 >= 0) {
			i=stateB+107;
			stateA=i%128;
			// stateB does not change inside the loop, so every pass takes the same branch. In the
			// odd branch the byte at i2 - ~i5 - 1, that is i2 + i5, goes into lane i5 by OR, and
			// then i5 drops by one. Example: offset 0, count 2, bytes 34 12 give 0x1234.
			if (i%2!=0) {
				int inverted = ~i5;
				int shifted = (arrayOfByte[i2 - inverted - 1] & 0xff) << i5 * 8;
				i1 = shifted & i1 | i1 ^ shifted;
				i5 = -2 - inverted;
				continue;
			}
			i1 |= (arrayOfByte[i2 >> i5] & 0x342e) >> i5 + 79;
			i5 = ((i5 | 0x1c) << 1) - (i5 ^ 0x1c) - 1;
		}
		return i1;
	}

	// Writes the low bytes of args[0] into args[1] at offset args[2], args[3] bytes, little-endian.
	private static Object fillBytes(Object[] paramArrayOfObject) {
		int i1 = ((Number)paramArrayOfObject[0]).intValue();
		byte[] arrayOfByte = (byte[])paramArrayOfObject[1];
		int i2 = ((Number)paramArrayOfObject[2]).intValue();
		int i3 = ((Number)paramArrayOfObject[3]).intValue();
		int tempCursor=2%2;
		tempCursor=stateA+47;
		stateB=tempCursor%128;

		// The parity of stateA + 47 decides whether the count is lowered by one, making i3 the top
		// byte index, or raised by one.
		if (tempCursor%2!=0) {
			i3++;
		} else {
			i3--;
		}
		while (i3 >= 0) {
			int notValue = ~i1;
			int scaledCount = i3 * -103;
			int scaledOffset = -(-(i2 * -103));
			int notCount = ~i3;
			int notOffset = ~i2;
			int maskA = ~(notOffset & notCount | notCount ^ notOffset);
			int notOffsetB = ~i2;
			int maskB = ~(notOffsetB & i1 | notOffsetB ^ i1);
			int sum = (scaledCount & scaledOffset) + (scaledCount | scaledOffset) + (maskA & maskB | maskA ^ maskB) * 104;
			int mixed = notValue & i3 | notValue ^ i3;
			int term = ~(mixed & i2 | mixed ^ i2) * -104;
			// The index expression works out to i2 + i3, so byte i3 of the value goes to offset +
			// i3, starting from the highest index. Example: 0x1234 at offset 0 with i3 starting at
			// 1 writes 12 to index 1, then 34 to index 0.
			arrayOfByte[(sum & term) + (term | sum) + (i3 ^ i1 | i3 & i1) * 104] = (byte) (i1
					>>> i3 * 8);
			i3 = (i3 << 1) + notCount;
			tempCursor=stateA+99;
			stateB=tempCursor%128;
			tempCursor=tempCursor%2;
		}
		tempCursor=stateB+73;
		stateA=tempCursor%128;
		if (tempCursor%2==0){
			throw new NullPointerException();
		}
		return null;
	}
	
	/**
	 * Returns the four bytes of args[0], low byte first, so 0x12345678 gives 78 56 34 12; after
	 * building the array it throws NullPointerException when next is even.
	 */
	private static Object intToBytes(Object[] paramArrayOfObject) {
		int value = ((Number) paramArrayOfObject[0]).intValue();
		int tempCursorA = 2 % 2;
		int counter = stateB;
		tempCursorA = (counter & 0x47) + (counter | 0x47);
		int next = tempCursorA % 128;
		stateA = next;
		int tempCursorB = tempCursorA % 2;
		
		byte[] result= {
				(byte) value,
				(byte) (value >>> 8),
				(byte) (value >>> 16),
				(byte) (value >>> 24) };
		
		tempCursorA = ((next|1)<<1)-(1^next);
		stateB = tempCursorA % 128;
		if(tempCursorA % 2 != 0){
			throw new NullPointerException();
		}
		return result;
	}

	private static int stateA = 1;
	private static int stateB = 0;
}
