/*
 * Static helpers that fill byte arrays with 0xFF or with their own indices, test arrays and
 * strings for null or emptiness, join several arrays into one and XOR two equal-length arrays.
 * Most methods also step the shared static counters counterA and counterB modulo 128 and branch on
 * the parity of the sum, so the path taken depends on earlier calls; some parities end in a thrown
 * exception. This counter state is not synchronized, while decode, which builds exception messages
 * for combine, serializes on CounterStateD.lock.
 */
package util.bytes;

import android.graphics.Color;
import android.text.TextUtils;

import util.auth.crypto.CounterStateD;

public final class ByteArrays
{
	// Counters advanced by the branch arithmetic in each method.
	private static int counterA = 0;
	/**
	 * Set from counterA-based sums and read back by other methods, so the two counters feed each
	 * other across calls.
	 */
	private static int counterB = 1;
	/**
	 * Selects decode's first branch, which reads strEnc's bytes; reverseChars picks the char path
	 * when this is false, and keyVector is used only when both are false.
	 */
	private static boolean reverseBytes = true;
	/**
	 * Lookup table that decode indexes with each encoded value plus or minus its extra argument.
	 */
	private static char[] charTable = new char[] { };
	private static boolean reverseChars = true;
	/**
	 * Subtracted from every character decode reads out of charTable.
	 */
	private static int offset = 0x31;

	/**
	 * Fills the given array with the byte value "255"
	 */
	public static void fill(final byte[] array)
	{
		int zero = 2 % 2;
		// Example: with counterA at 0 the sum is 45, counterB becomes 45 and the odd parity takes
		// the else branch, where a null array simply returns.
		int step = counterA + 45;
		counterB = step % 128;
		int mod = step % 2;
		int i = 0;
		if (mod == 0)
		{
			// always throws ArithmeticException
			int fault = 4 / 0;
			if (array == null)
			{
				return;
			}
		}
		else if (array == null)
		{
			return;
		}
		while (i < array.length)
		{
			// counterA does not change inside the loop, so this parity is the same on every pass;
			// with counterA at 0 the sum is 19, odd, and each byte is set in turn, while an even
			// sum writes one byte and jumps 83 ahead.
			int next = counterA + 19;
			counterB = next % 128;
			if (next % 2 == 0)
			{
				array[i] = (byte) 0xff;
				i += 83;
				continue;
			}
			array[i] = (byte) 0xff;
			i++;
		}
	}

	/**
	 * Fills the given array with the byte value "index". Wrap in byte at 256.
	 */
	public static byte[] fillWithIndex(final byte[] array)
	{
		int zero = 2 % 2;
		// A null array throws NullPointerException here; the cast keeps only the low eight bits,
		// so index 200 stores -56 and index 256 stores 0 again.
		for (int i = 0; i < array.length; i++)
		{
			// Counter updates only; mod is never read and the written values do not depend on it.
			int step = counterB + 103;
			counterA = step % 128;
			int mod = step % 2;
			array[i] = (byte) i;
		}

		int step = counterB + 53;
		counterA = step % 128;
		int mod = step % 2;
		return array;
	}

	public static boolean isNullOrEmpty(byte[] bytes)
	{
		int zero = 2 % 2;
		// A null array returns true without touching the counters; an empty one updates counterA
		// before falling through to true.
		if (bytes != null)
		{
			if (bytes.length != 0)
			{
				int step = counterB + 49;
				counterA = step % 128;
				int mod = step % 2;
				return false;
			}
			int step = counterB + 25;
			counterA = step % 128;
			int mod = step % 2;
		}
		return true;
	}

	public static boolean isEmptyString(String str)
	{
		int zero = 2 % 2;
		int step = counterA + 1;
		counterB = step % 128;
		// An even sum calls baseHashCode through a null reference, which throws
		// NullPointerException; with counterA at 0 the sum is 1 and the check goes on.
		if (step % 2 == 0)
		{
			((ByteArrays) null).baseHashCode();
			throw null;
		}
		// Null and zero-length strings both count as empty.
		if (str != null && str.length() != 0)
		{
			int next = counterB + 53;
			counterA = next % 128;
			if (next % 2 != 0)
			{
				int unused = 4 % 4;
			}
			return false;
		}
		return true;
	}

	/**
	 * Объединяет массивы byte[] в один.
	 */
	public static byte[] concat(byte[]... arrays)
	{
		int zero = 2 % 2;
		// A null or zero-length argument list yields a new empty array.
		if (arrays != null)
		{
			int step = counterA + 105;
			int state = step % 128;
			counterB = state;
			int mod = step % 2;
			if (arrays.length != 0)
			{
				// A single argument is returned as the same array object, not copied, and can be
				// null.
				if (arrays.length == 1)
				{
					state += 17;
					counterA = state % 128;
					int single = state % 2;
					return arrays[0];
				}

				int count = arrays.length;
				int length = 0;
				// The first pass sizes the result from non-null entries only, so [1,2], null, [3]
				// gives length 3.
				for (int i = 0; i < count; i++)
				{
					int next = counterB + 35;
					counterA = next % 128;
					int parity = next % 2;
					if (arrays[i] != null)
					{
						length += arrays[i].length;
					}
				}

				byte[] result = new byte[length];
				int pos = 0;
				for (int i = 0; i < arrays.length; i++)
				{
					int current = counterB;
					int next = current + 21;
					counterA = next % 128;
					// An odd sum throws through the null baseHashCode call before this array is
					// copied.
					if (next % 2 != 0)
					{
						byte[] array = arrays[i];
						((ByteArrays) null).baseHashCode();
						throw null;
					}
					byte[] array = arrays[i];
					if (array != null)
					{
						// Reaching here needs counterB + 21 to be even, and counterB + 17 has the
						// same parity, so the else branch runs: each non-null array is copied
						// whole at pos and pos moves past it.
						current += 17;
						counterA = current % 128;
						if (current % 2 != 0)
						{
							System.arraycopy(array, 1, result, pos, array.length);
							pos >>= array.length;
						}
						else
						{
							System.arraycopy(array, 0, result, pos, array.length);
							pos += array.length;
						}
					}
				}
				return result;
			}
		}
		return new byte[0];
	}

	/**
	 * P1 XOR P2 -&gt; S
	 * @param p1 is not null or empty
	 * @param p2 is not null or empty
	 */
	public static byte[] combine(byte[] p1, byte[] p2) throws IllegalArgumentException
	{
		int zero = 2 % 2;
		// An odd sum throws before either argument is checked.
		int step = counterB + 73;
		counterA = step % 128;
		if (step % 2 != 0)
		{
			isNullOrEmpty(p1);
			((ByteArrays) null).baseHashCode();
			throw null;
		}

		int i = 0;
		// Null or empty input, and unequal lengths below, each raise IllegalArgumentException with
		// a message built by decode.
		if (isNullOrEmpty(p1) || isNullOrEmpty(p2))
			throw new IllegalArgumentException(decode(null, "", null, Color.red(0) + 127).intern());
		if (p1.length != p2.length)
			throw new IllegalArgumentException(decode(null, "", null, TextUtils.indexOf("", "", 0, 0) + 127).intern());

		byte[] merged = new byte[p1.length];
		// counterA is fixed during the loop, so one parity serves every index; an odd sum XORs
		// byte by byte, for example 0x0F ^ 0xF0 gives 0xFF.
		while (i < merged.length)
		{
			int next = counterA + 63;
			counterB = next % 128;
			if (next % 2 == 0)
			{
				merged[i] = (byte) (p1[i] | p2[i]);
				i += 91;
				continue;
			}
			merged[i] = (byte) (p1[i] ^ p2[i]);
			i++;
		}

		// The result is returned only when this final sum is even.
		int last = counterB + 123;
		counterA = last % 128;
		if (last % 2 != 0)
		{
			((ByteArrays) null).baseHashCode();
			throw null;
		}
		return merged;
	}

	private static String decode(int[] keyVector, String strEnc, String
			charsEnc, int
			intVectorAdditionalPartLenth)
	{
		try
		{
			final char[] PK = charsEnc != null ?
					charsEnc.toCharArray() : null;
			final byte[] PE = strEnc != null ? strEnc.getBytes("") : null;
			// The loop index and length live in CounterStateD's static fields, so the lock keeps
			// concurrent decodes from overwriting each other's position.
			synchronized (CounterStateD.lock)
			{
				final char[] PV = charTable;
				final int AI = offset;
				if (reverseBytes)
				{
					// Output is built from the last input element backwards, each value shifted by
					// the extra argument, looked up in charTable and reduced by offset.
					final char[] rv = new char[CounterStateD.count = PE.length];

					for (CounterStateD.position = 0; CounterStateD.position <
							CounterStateD.count; CounterStateD.position++)
						rv[CounterStateD.position] = (char) (PV[PE[CounterStateD
								.count - 1 - CounterStateD.position] +
								intVectorAdditionalPartLenth] - AI);
					return new String(rv);
				}
				else if (reverseChars)
				{
					final char[] rv = new char[CounterStateD.count = PK.length];

					for (CounterStateD.position = 0; CounterStateD.position <
							CounterStateD.count; CounterStateD.position++)
					{
						rv[CounterStateD.position] = (char) (PV[PK[CounterStateD
								.count - 1 - CounterStateD.position] -
								intVectorAdditionalPartLenth] - AI);
					}
					return new String(rv);
				}
				else
				{
					final char[] rv = new char[CounterStateD.count =
							keyVector.length];

					for (CounterStateD.position = 0; CounterStateD.position <
							CounterStateD.count; CounterStateD.position++)
						rv[CounterStateD.position] = (char) (PV[keyVector[CounterStateD
								.count - 1 - CounterStateD.position] -
								intVectorAdditionalPartLenth] - AI);

					return new String(rv);
				}
			}
		}
		catch (Throwable t)
		{
			// Any failure, checked or not, is rethrown unchanged through sneakyThrow.
			throw sneakyThrow(t);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e)
			throws T
	{
		// The cast to T is erased at runtime, so checked exceptions pass out without a throws
		// clause; the RuntimeException return type only lets callers write throw.
		throw (T) e;
	}

	/**
	 * Invoked in this class only through a null reference, so each call throws
	 * NullPointerException.
	 */
	private int baseHashCode()
	{
		return super.hashCode();
	}
}
