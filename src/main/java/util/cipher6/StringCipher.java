/*
 * Encrypts or decrypts byte arrays with AES in CBC mode through Bouncy Castle, behind a lazily
 * created singleton. decrypt and decryptChecked both delegate to process, which validates the key,
 * input and IV sizes and builds its error messages with unscramble. Most methods rewrite the
 * static counter and phase fields, and the parity of those values picks branches, so outcomes
 * depend on earlier calls.
 */
package util.cipher6;

public final class StringCipher {
	/**
	 * Shared state rewritten by most methods; the parities of the new values choose branches.
	 */
	private static int counter;
	private static int phase = 1;
	private static StringCipher instance;

	private static char[] table = {};

	private static char base = 5;

	public static synchronized StringCipher getInstance() {
		int zero = 2 % 2;
		// Reduces to counter + 77, since -2 - ~x is x - 1. Counter 0 gives 77, which is odd, so
		// the instance is built, and check then gives 0 + 47, also odd, so it is returned.
		int next = (-2) - (~(counter + 78));
		phase = next % 128;
		if (next % 2 != 0) {
			if (instance == null) {
				instance = new StringCipher();
				int state = counter;
				int low = state & 13;
				int high = -(-(state ^ 13 | low));
				int mixed = (low ^ high) + ((high & low) << 1);
				phase = mixed % 128;
				if (mixed % 2 != 0) {
					int unused = 2 % 2;
				}
			}
			StringCipher current = instance;
			int state = counter;
			int check = ((state | 47) << 1) - (state ^ 47);
			phase = check % 128;
			if (check % 2 == 0) {
				Object o = null;
				// Throwing a null reference raises NullPointerException when check is even.
				throw (NullPointerException) o;
			} else {
				return current;
			}
		} else {
			Object o = null;
			throw (NullPointerException) o;
		}
	}
	private StringCipher() {
	}

	public final byte[] decrypt(byte[] cipherKey, byte[] bytes, byte[] iv) throws RsaException {
		int zero = 2 % 2;
		int next = counter + 11;
		phase = next % 128;
		int parity = next % 2;
		// Passes true, which Bouncy Castle's init reads as forEncryption, so this call encrypts;
		// afterwards an odd phase + 63 raises ArithmeticException.
		byte[] result = process(cipherKey, bytes, iv, true);
		int after = (-2) - (~(phase + 64));
		counter = after % 128;
		if (after % 2 != 0) {
			throw new ArithmeticException();
		}
		return result;
	}

	private static byte[] process(byte[] cipherKey, byte[] bytes, byte[] iv, boolean church) throws RsaException {
		int zero = 2 % 2;
		int state = phase;
		int flipped = state & ~77 | ~state & 77;
		int carry = -(-((state & 77) << 1));
		int sum = (flipped ^ carry) + ((flipped & carry) << 1);
		counter = sum % 128;
		int parity = sum % 2;
		// A null or empty key or input falls to the final IllegalArgumentException; keys must be
		// 16, 24 or 32 bytes (the AES key sizes) and the IV 16 bytes.
		if (cipherKey != null) {
			int next = ((state | 69) << 1) - (state ^ 69);
			int code = next % 128;
			counter = code;
			// next equals state + 69; when odd, NullPointerException is raised before any length
			// check.
			if (next % 2 != 0) {
				int length = cipherKey.length;
				throw new NullPointerException();
			}
			if (cipherKey.length != 0 && bytes != null) {
				int low = code & 63;
				int high = code ^ 63 | low;
				int mixed = (low & high) + (high | low);
				int mixedCode = mixed % 128;
				phase = mixedCode;
				if (mixed % 2 == 0) {
					int length = bytes.length;
					throw new NullPointerException();
				}
				if (bytes.length != 0) {
					if (cipherKey.length != 16) {
						int stepLow = mixedCode & 89;
						int step = ((mixedCode ^ 89 | stepLow) << 1) - ~-((mixedCode | 89) & ~stepLow) - 1;
						int stepCode = step % 128;
						counter = stepCode;
						int stepParity = step % 2;
						if (cipherKey.length != 24) {
							int lastLow = stepCode & 81;
							int last = lastLow - ~(stepCode ^ 81 | lastLow) - 1;
							phase = last % 128;
							if (cipherKey.length != 32) {
								throw new IllegalArgumentException(unscramble((byte) 64,
										"", 23).intern());
							}
						}
					}
					if (iv == null) {
						throw new IllegalArgumentException(unscramble((byte) 3,
								"", 10).intern());
					}
					if (iv.length != 16) {
						throw new IllegalArgumentException(
								unscramble((byte) 102, "", 22).intern());
					}
					byte[] result;
					try {
						// CBC over AES with PKCS7 padding, the default of
						// PaddedBufferedBlockCipher; church sets the direction.
						org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher cipher = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.modes.CBCBlockCipher(
								new org.bouncycastle.crypto.engines.AESEngine()));
						cipher.init(church, new org.bouncycastle.crypto.params.ParametersWithIV(new org.bouncycastle.crypto.params.KeyParameter(
								cipherKey), iv));
						result = new byte[cipher.getOutputSize(bytes.length)];
						// doFinal writes the final padded block right after the bytes processBytes
						// reported writing.
						cipher.doFinal(result, cipher.processBytes(bytes, 0, bytes.length, result, 0));
					} catch (org.bouncycastle.crypto.InvalidCipherTextException ex) {
						// Bad padding or ciphertext is rewrapped, keeping the cause.
						throw new RsaException(unscramble((byte) 72, "", 19).intern(), ex);
					}
					int current = phase;
					int tail = (current & 56) + (current | 56) - 1;
					counter = tail % 128;
					int tailParity = tail % 2;
					// Equals current + 47, so an even phase raises ArithmeticException after the
					// cipher work has finished.
					int check = (current & 48) + (current | 48) - 1;
					counter = check % 128;
					if (check % 2 != 0) {
						throw new ArithmeticException();
					}
					int endLow = current & 119;
					int end = endLow + (current ^ 119 | endLow);
					counter = end % 128;
					int endParity = end % 2;
					return result;
				}
			}
		}
		throw new IllegalArgumentException(
				unscramble((byte) 23, "", 40).intern());
	}

	public final byte[] decryptChecked(byte[] cipherKey, byte[] bytes, byte[] iv) throws RsaException {
		int zero = 2 % 2;
		int next = phase + 27;
		counter = next % 128;
		// false makes process decrypt; no parity check follows.
		return process(cipherKey, bytes, iv, false);
	}

	public final int mode() {
		int zero = 2 % 2;
		int next = counter + 13;
		phase = next % 128;
		// counter + 13 even gives 50, odd gives 16.
		if (next % 2 == 0) {
			return 50;
		}
		return 16;
	}

	// Digraph substitution over a square table whose side length is base
	private static String unscramble(byte seed, String ciphertext, int size) {
		int zero = 2 % 2;
		char[] chars = ciphertext.toCharArray();
		char[] table = StringCipher.table;
		char side = base;
		char[] result = new char[size];
		// An odd size leaves one unpaired last char, decoded alone by subtracting seed before the
		// pair loop.
		if (size % 2 != 0) {
			int next = counter + 81;
			phase = next % 128;
			int parity = next % 2;
			size--;
			result[size] = (char) (chars[size] - seed);
		}
		if (size > 1) {
			for (int i = 0; i < size; i += 2) {
				int step = phase + 59;
				int stepCode = step % 128;
				counter = stepCode;
				char first;
				char second;
				// Parity of phase + 59 picks the partner: chars[i + 1], or chars[i >>> 1] when
				// odd.
				if (step % 2 != 0) {
					first = chars[i];
					second = chars[i >>> 1];
					if (first == second) {
						result[i] = (char) (first - seed);
						result[i + 1] = (char) (second - seed);
						continue;
					}
				} else {
					first = chars[i];
					second = chars[i + 1];
					if (first == second) {
						result[i] = (char) (first - seed);
						result[i + 1] = (char) (second - seed);
						continue;
					}
				}
				// Chars are read as grid positions: with side 5, 7 is row 1 column 2 and 13 is row
				// 2 column 3, so differing rows and columns swap columns to table[8] and
				// table[12].
				int firstRow = first / side;
				int firstCol = first % side;
				int secondRow = second / side;
				int secondCol = second % side;
				if (firstCol != secondCol) {
					if (firstRow == secondRow) {
						// Same row: both shift one column left with wraparound; adding side - 1
						// modulo side avoids negative values.
						int shiftedFirstCol = (firstCol + side - 1) % side;
						int shiftedSecondCol = (secondCol + side - 1) % side;
						result[i] = table[firstRow * side + shiftedFirstCol];
						result[i + 1] = table[secondRow * side + shiftedSecondCol];
					} else {
						result[i] = table[firstRow * side + secondCol];
						result[i + 1] = table[secondRow * side + firstCol];
					}
				} else {
					stepCode += 89;
					phase = stepCode % 128;
					int parity = stepCode % 2;
					// Same column: both shift one row up, wrapping.
					int shiftedFirstRow = (firstRow + side - 1) % side;
					int shiftedSecondRow = (secondRow + side - 1) % side;
					result[i] = table[shiftedFirstRow * side + firstCol];
					result[i + 1] = table[shiftedSecondRow * side + secondCol];
				}
			}
		}
		String text = new String(result);
		int next = counter + 83;
		phase = next % 128;
		int parity = next % 2;
		return text;
	}
}
