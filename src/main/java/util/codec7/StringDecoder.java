/*
 * Does arithmetic on polynomials over GF(2), each held as an int whose bit i is the coefficient of
 * x^i, and searches for irreducible ones. dispatch multiplies modulo a third polynomial. polyMod
 * and gcdPoly give remainders and common factors, and degree finds the top bit. isValid tests
 * irreducibility by repeated squaring, and probe feeds the odd candidates of a given degree to
 * isValid. decodeString builds the messages printed to System.err for out-of-range input. Methods
 * update the shared counters stateA and stateB, and several throw an unchecked exception depending
 * on their parity.
 */
package util.codec7;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.io.PrintStream;

import util.codec9.Pair2;

public final class StringDecoder {
	/**
	 * Used only by decodeString, separate from stateA and stateB.
	 */
	private static int decodeStateB;
	private static int decodeStateA = 1;
	/**
	 * Together with useBytes, picks the source in decodeString: key bytes when useBytes is set,
	 * otherwise cipherText when reversed is set, or the int array when it is not.
	 */
	private static boolean reversed = true;
	private static char[] charTable = {};

	// Multiplies two polynomials over GF(2) (args 0 and 1) modulo the polynomial in args 2.
	public static Object dispatch(Object[] paramArrayOfObject, int paramInt1, int paramInt2, int paramInt3) {
		int result = 0;
		int a = ((Number) paramArrayOfObject[0]).intValue();
		int b = ((Number) paramArrayOfObject[1]).intValue();
		int modulus = ((Number) paramArrayOfObject[2]).intValue();
		int tempPos = 2 % 2;
		tempPos = stateB + 95;
		stateA = tempPos % 128;
		tempPos = tempPos % 2;
		// Both factors are reduced modulo the modulus first; if b reduces to 0 the loop is skipped
		// and the product is 0.
		int j = polyMod(a, modulus);
		int k = polyMod(b, modulus);
		if (k != 0) {
			tempPos = stateB + 103;
			stateA = tempPos % 128;
			tempPos = tempPos % 2;
			// limit is x^deg(modulus); whenever k reaches that degree it is reduced by XOR with
			// the modulus.
			long limit = 1L << degree(modulus);
			while (j != 0) {
				int counter = stateA;
				tempPos = counter + 117;
				stateB = tempPos % 128;
				tempPos = tempPos % 2;
				// Shift-and-add: for each set bit of j, the current k (b times x^i) is added by
				// XOR. Example: 2 times 2 modulo 7 (x^2+x+1): k becomes 4 and reduces to 3, which
				// is added at j's second bit, giving 3, that is x+1.
				if ((byte) (j & 1) == 1) {
					counter += 13;
					stateB = counter % 128;
					tempPos = counter % 2;
					result ^= k;
				}
				j >>>= 1;
				k <<= 1;
				// The mask compares k as unsigned, so a shift into the sign bit still counts as
				// large.
				if ((k & 0xFFFFFFFFL) < limit) {
					continue;
				}
				int counterB = stateB;
				tempPos = counterB + 59;
				stateA = tempPos % 128;
				tempPos = tempPos % 2;
				k ^= modulus;
				tempPos = counterB + 51;
				stateA = tempPos % 128;
				tempPos = tempPos % 2;
			}
		}
		return result;
	}

	// Returns the smallest irreducible GF(2) polynomial of the given degree, or 0 if there is none.
	public static int probe(int paramInt) {
		int tempPos = 2 % 2;
		PrintStream localPrintStream;
		Object localObject;
		// A negative degree prints a decoded message and returns 0.
		if (paramInt < 0) {
			localPrintStream = System.err;
			long l = SystemClock.uptimeMillis();
			int i = 128 - (l > 0L ? 1 : l == 0L ? 0 : -1);
			Object[] arrayOfObject = new Object[1];
			StringDecoder.decodeString(null, null, i, "", arrayOfObject);
			localObject = arrayOfObject[0];
		} else {
			if (paramInt <= 31) {
				if (paramInt == 0) {
					tempPos = stateB + 13;
					stateA = tempPos % 128;
					if (tempPos % 2 == 0) {
						throw new NullPointerException();
					}
					return 1;
				}
				// Candidates are the odd values from x^n + 1 up to below x^(n+1), so each has
				// degree n and a nonzero constant term. Example: n = 2 tries 5 (x^2+1, which is
				// (x+1)^2, rejected) and then 7 (x^2+x+1), which is returned.
				int candidate = (1 << paramInt) + 1;
				int i = 1 << paramInt + 1;
				tempPos = stateB + 3;
				stateA = tempPos % 128;
				tempPos = tempPos % 2;

				for (; candidate < i; candidate += 2) {
					tempPos = stateB + 45;
					stateA = tempPos % 128;
					tempPos = tempPos % 2;

					if (isValid(candidate))
						return candidate;
				}
				return 0;
			}
			// A degree above 31 does not fit an int; the parity of stateA + 79 picks one of two
			// decoded messages to print, and 0 is returned.
			int tempCursorA = stateA + 79;
			stateB = tempCursorA % 128;

			if (tempCursorA % 2 != 0) {
				localPrintStream = System.err;
				int i = 116 >> TextUtils.lastIndexOf("", 'W');
				Object[] arrayOfObject = new Object[1];
				StringDecoder.decodeString(null, null, i, "", arrayOfObject);
				localObject = arrayOfObject[0];
			} else {
				localPrintStream = System.err;
				int i = 126 - TextUtils.lastIndexOf("", '0');
				Object[] arrayOfObject = new Object[1];
				StringDecoder.decodeString(null, null, i, "", arrayOfObject);
				localObject = arrayOfObject[0];
			}
		}
		localPrintStream.println(((String) localObject).intern());
		return 0;
	}

	// Irreducibility test for a polynomial over GF(2).
	public static boolean isValid(int paramInt) {
		// Throws NullPointerException when stateA + 35 is odd, before paramInt is examined.
		int tempPos = 2 % 2;
		tempPos = stateA + 35;
		stateB = tempPos % 128;
		if (tempPos % 2 != 0) {
			throw new NullPointerException();
		}
		if (paramInt != 0) {
			// A polynomial of degree d is reducible only if it has a factor of degree at most d/2,
			// so half the degree bounds the loop.
			int k = degree(paramInt) >>> 1;
			tempPos = stateB + 93;
			stateA = tempPos % 128;
			tempPos = tempPos % 2;
			int j = 2;
			int m = 0;

			while (m < k) {
				// Squares j modulo paramInt; starting from x (2), after m+1 passes j holds
				// x^(2^(m+1)).
				j = ((Integer) dispatch(new Object[]{j, j, paramInt}, 1962136257, -1962136257, j)).intValue();

				// j ^ 2 is j - x over GF(2); a common factor with paramInt means paramInt has a
				// factor whose degree divides m+1. Example: for 5, x^2 mod 5 is 1, and gcd(3, 5)
				// is 3, so false.
				if (gcdPoly(j ^ 2, paramInt) != 1) {
					return false;
				}
				m++;
				tempPos = stateB + 47;
				stateA = tempPos % 128;
				tempPos = tempPos % 2;
			}
			return true;
		}
		return false;
	}

	private static int gcdPoly(int paramInt1, int paramInt2) {
		int tempPos = 2 % 2;
		tempPos = stateA + 113;
		stateB = tempPos % 128;
		tempPos = tempPos % 2;

		// Euclid's algorithm with polyMod as the remainder. Example: gcd(3, 5) first swaps to (5,
		// 3), then 5 mod 3 is 0, so 3 is returned.
		while (paramInt2 != 0) {
			int j = paramInt2;
			paramInt2 = polyMod(paramInt1, j);
			paramInt1 = j;
		}
		int tempCursorA = stateB + 7;
		stateA = tempCursorA % 128;
		if (tempCursorA % 2 == 0) {
			throw new NullPointerException();
		}
		return paramInt1;
	}

	private static int polyMod(int paramInt1, int paramInt2) {
		int tempPos = 2 % 2;
		tempPos = stateB + 51;
		stateA = tempPos % 128;
		tempPos = tempPos % 2;

		// A zero divisor prints a decoded message and returns 0 instead of dividing.
		if (paramInt2 == 0) {
			PrintStream localPrintStream = System.err;
			int i = KeyEvent.keyCodeFromString("") + 127;
			Object[] arrayOfObject = new Object[1];
			StringDecoder.decodeString(null, null, i, "", arrayOfObject);
			String str = (String) arrayOfObject[0];
			localPrintStream.println(str.intern());
			return 0;
		}
		while (degree(paramInt1) >= degree(paramInt2)) {
			tempPos = stateA + 103;
			stateB = tempPos % 128;
			tempPos = tempPos % 2;

			// Cancels the leading term by XOR with the divisor shifted to the same degree, so the
			// degree falls on each pass. Example: 5 mod 3 gives 5 ^ 6 = 3, then 3 ^ 3 = 0.
			paramInt1 ^= paramInt2 << degree(paramInt1) - degree(paramInt2);

			tempPos = stateA + 73;
			stateB = tempPos % 128;
			tempPos = tempPos % 2;
		}
		return paramInt1;
	}

	// Index of the highest set bit, or -1 for 0.
	public static int degree(int paramInt) {
		int tempPos = 2 % 2;
		tempPos = stateA + 35;
		stateB = tempPos % 128;
		tempPos = tempPos % 2;
		int i = -1;
		int j = paramInt;

		// The unsigned shift makes negative inputs terminate, reporting 31.
		while (j != 0) {
			tempPos = stateA + 119;
			stateB = tempPos % 128;
			tempPos = tempPos % 2;
			i++;
			j >>>= 1;
		}
		return i;
	}

	private static boolean useBytes = true;

	public static int polyOp(int paramInt1, int paramInt2, int paramInt3) {
		// dispatch does not use the key values; only the three boxed polynomials matter.
		return ((Integer)dispatch(new Object[]{paramInt1, paramInt2, paramInt3}, 1962136257,-1962136257,paramInt1)).intValue();
	}

	/**
	 * Erasure leaves the cast to T unchecked, so any Throwable, checked ones included, is rethrown
	 * unchanged; the RuntimeException return type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException uncheckedThrow(
			Throwable tempCursorA)
					throws T{throw((T)tempCursorA);} 
	/**
	 * Masked; decodeString XORs it with the table constant and keeps the low 32 bits as the amount
	 * subtracted from each looked-up char.
	 */
	private static int keyMask = 1986474327;

	private static int stateA = 1;
	private static int stateB = 0;

	private static void decodeString(
			int[] paramArrayOfInt, String cipherText, int paramInt,
			String keyText, Object[] paramObject) {
		// Any exception raised inside is rethrown unchecked through uncheckedThrow.
		try {
			byte[] arrayOfByte = null;
			int tempCursorC = 2 % 2;
			if (keyText != null) {
				tempCursorC = decodeStateB + 43;
				decodeStateA = tempCursorC % 128;
				if (tempCursorC % 2 == 0) {
					throw new NullPointerException();
				}
				arrayOfByte = keyText.getBytes("");
			}
			char[] arrayOfChar1 = null;
			if (cipherText != null) {
				arrayOfChar1 = cipherText.toCharArray();
			}
			Pair2 localPair2 = new Pair2();

			// Unmask the lookup table before use.
			char[] table = charTable;
			if (table != null) {
				int length = table.length;
				char[] unmasked = new char[length];
				for (int k = 0; k < length; k++) {
					// Narrowing to char keeps only the low 16 bits of the XOR.
					unmasked[k] = (char) (int) (table[k] ^ 0x93808fae76673146L);
				}
				table = unmasked;
			}

			int i = (int) (StringDecoder.keyMask ^ 0x93808fae76673146L);
			char[] arrayOfChar2;
			if (!(useBytes)) {
				if (!(reversed)) {
					// Output char p comes from input element length-1-p, so the text is reversed;
					// each element minus paramInt indexes the table, and i is subtracted from the
					// entry.
					localPair2.pairIndex = paramArrayOfInt.length;
					arrayOfChar2 = new char[localPair2.pairIndex];
					localPair2.position = 0;
					while (localPair2.position < localPair2.pairIndex) {
						arrayOfChar2[localPair2.position] = (char) (table[paramArrayOfInt[localPair2.pairIndex - 1 - localPair2.position] - paramInt] - i);
						localPair2.position++;
					}
					paramObject[0] = new String(arrayOfChar2);
					return;
				}
				tempCursorC = decodeStateA + 73;
				decodeStateB = tempCursorC % 128;
				tempCursorC = tempCursorC % 2;
				// Same as the int-array path but reads cipherText chars; afterwards it throws
				// ArithmeticException when decodeStateA + 105 is odd.
				localPair2.pairIndex = arrayOfChar1.length;
				arrayOfChar2 = new char[localPair2.pairIndex];
				localPair2.position = 0;
				while (localPair2.position < localPair2.pairIndex) {
					arrayOfChar2[localPair2.position] = (char) (table[arrayOfChar1[localPair2.pairIndex - 1 - localPair2.position] - paramInt] - i);
					localPair2.position++;

					tempCursorC = decodeStateA + 17;
					decodeStateB = tempCursorC % 128;
					tempCursorC = tempCursorC % 2;
				}
				String str = new String(arrayOfChar2);
				tempCursorC = decodeStateA + 105;
				decodeStateB = tempCursorC % 128;
				if (tempCursorC % 2 != 0) {
					throw new ArithmeticException();
				}
				paramObject[0] = str;
				return;
			}
			// Default path over the key bytes, with the parity of decodeStateA + 77 choosing the
			// branch on each pass; the even branch reads from the end and indexes with byte +
			// paramInt.
			localPair2.pairIndex = arrayOfByte.length;
			arrayOfChar2 = new char[localPair2.pairIndex];
			localPair2.position = 0;
			while (localPair2.position < localPair2.pairIndex) {
				tempCursorC = decodeStateA + 77;
				decodeStateB = tempCursorC % 128;
				int next;
				if (tempCursorC % 2 == 0) {
					arrayOfChar2[localPair2.position] = (char) (table[arrayOfByte[localPair2.pairIndex - 1 - localPair2.position] + paramInt] - i);
					next = localPair2.position + 1;
				} else {
					arrayOfChar2[localPair2.position] = (char) (table[arrayOfByte[localPair2.pairIndex - 1 + localPair2.position] * paramInt] / i);
					next = localPair2.position - 1;
				}
				localPair2.position = next;
			}
			// The method returns void, so the text goes back through paramObject[0].
			paramObject[0] = new String(arrayOfChar2);
		}catch(Throwable localThrowable){
			throw uncheckedThrow(localThrowable);
		}
	}
}
