/*
 * Defines a coded exception whose error value is a nested ErrorCode that pairs an int code with
 * message text. Constructors either take a ready ErrorCode, whose text becomes the superclass
 * message, or build one from a code and message through access and of. Reads go through static
 * dispatch methods, which pick a reader from their int arguments and update static counters whose
 * parity guards throw statements. The four predefined codes get their texts during class
 * initialization by decoding packed int arrays with a key table, which has to be loaded first.
 */
package util.crypto.card;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import util.codec9.Substitution;
import util.transport.codes.CodedException;

public final class ErrorException extends CodedException {
	/**
	 * Shared with version by readCode and readCodeField. Every update keeps state odd and version
	 * even, starting from 1 and 0, and that is what keeps the parity checks in those methods from
	 * throwing when calls don't interleave.
	 */
	private static int state = 1;
	private static int version;
	/**
	 * Set once per constructor. Every read of the error code, whether through getErrorCode or
	 * errorCodeOf, ends at this field in readCodeField.
	 */
	private final ErrorException.ErrorCode errorKode;

	/**
	 * The branch expression reduces to first + second, because the noise terms enter with +970 and
	 * -970 and cancel, and the a&b, a&~b and b&~a parts end with weights 2, 1 and 1. So
	 * getErrorCode's pair, 1577654575 and -1577654574, sums to 1 and goes to readCode, while
	 * 714209071 and -714209071 sum to 0 and go to readCodeField.
	 */
	public static Object dispatch(Object[] args, int first, int second, int noise) {
		int notSecond = ~second;
		int mask = ~(~noise | second);
		int notFirst = ~first;
		// mixed boolean-arithmetic selector: 1 reads through readCode, anything else reads the field directly
		if (first * -1939 + second * 971 + (~(notSecond | first) | mask) * -970 + ~(second | notFirst) * 1940
				+ (~(notFirst | notSecond) | mask) * 970 != 1) {
			return readCodeField(args);
		}
		return readCode(args);
	}

	/**
	 * Wraps readCodeField. state becomes version + 85 modulo 128, the nested dispatch with a
	 * zero-sum pair reads the field, and version then becomes state + 119 modulo 128. For example,
	 * version 0 gives state 85, then 72 and 29 inside readCodeField, then an even 148 that leaves
	 * version 20 and skips the ArithmeticException.
	 */
	private static Object readCode(Object[] args) {
		Object[] forwarded = new Object[1];
		ErrorException exception = (ErrorException) (forwarded[0] = (ErrorException) args[0]);
		int zero = 2 % 2;
		int counter = version;
		int masked = counter & 0x55;
		int next = ((counter ^ 0x55 | masked) << 1) - ~-((counter | 0x55) & ~masked) - 1;
		state = next % 128;
		int parity = next % 2;
		ErrorCode errorCode = (ErrorCode) dispatch(forwarded, 714209071, -714209071, System.identityHashCode(exception));
		int current = state;
		int following = ((current | 0x77) << 1) - (current ^ 0x77);
		version = following % 128;
		if (following % 2 != 0) {
			throw new ArithmeticException();
		}
		return errorCode;
	}

	/**
	 * The ErrorCode's text, read through ErrorCode.dispatch, becomes the superclass message. A
	 * null errorCode makes that read throw NullPointerException before the field is set.
	 */
	public ErrorException(ErrorException.ErrorCode errorCode) {
		super((String) ErrorException.ErrorCode.dispatch(new Object[]{errorCode}, 1089053636, -1089053636,
				(int) System.currentTimeMillis()));
		this.errorKode = errorCode;
	}

	public ErrorException(ErrorException.ErrorCode errorCode, Throwable th) {
		super((String) ErrorException.ErrorCode.dispatch(new Object[]{errorCode}, 1089053636, -1089053636,
				(int) System.currentTimeMillis()), th);
		this.errorKode = errorCode;
	}

	/**
	 * Builds a new ErrorCode whose text is a decoded prefix, the code, a decoded separator and the
	 * message, then sets the inherited message field back to the plain message.
	 */
	public ErrorException(int code, String message) {
		this(ErrorException.ErrorCode.access(code, message));
		this.message = message;
	}

	/**
	 * Same as the two-argument form, but also passes the cause to the superclass.
	 */
	public ErrorException(int code, String message, Throwable th) {
		this(ErrorException.ErrorCode.access(code, message), th);
		this.message = message;
	}

	/**
	 * Each shift-and-mask step here computes a plain sum: state + 115 becomes version, then
	 * version + 85 becomes state, both modulo 128. An odd state gives an even first sum, so the
	 * NullPointerException branch is skipped after the field is read.
	 */
	private static Object readCodeField(Object[] args) {
		ErrorException exception = (ErrorException) args[0];
		int zero = 2 % 2;
		int counter = state;
		int masked = counter & 0x73;
		int next = ((counter ^ 0x73 | masked) << 1) - ((counter | 0x73) & ~masked);
		int reduced = next % 128;
		version = reduced;
		int parity = next % 2;
		ErrorCode errorKode = exception.errorKode;
		if (parity != 0) {
			throw new NullPointerException();
		}
		int maskedAgain = reduced & 0x55;
		int negated = -(-(reduced | 0x55));
		int following = ((maskedAgain | negated) << 1) - (negated ^ maskedAgain);
		state = following % 128;
		int parityAgain = following % 2;
		return errorKode;
	}

	/**
	 * Routes through readCode, because the two selector ints sum to 1.
	 */
	@Override
	public final util.transport.codes.ErrorCode getErrorCode() {
		return (util.transport.codes.ErrorCode) dispatch(new Object[]{this}, 1577654575, -1577654574, System.identityHashCode(this));
	}

	private ErrorException.ErrorCode errorCodeOf() {
		return (ErrorCode) dispatch(new Object[]{this}, 714209071, -714209071, System.identityHashCode(this));
	}

	/**
	 * Immutable pair of an int code and its text, and both int getters return the same code. Its
	 * own static state and version change on each call, and all paths keep state odd and version
	 * even. As a result, the parity throws in readMessage, getIntegerCode and getMessage are not
	 * reached when calls don't interleave.
	 */
	public static final class ErrorCode implements util.transport.codes.ErrorCode {
		private static int counterA = 1;
		private static int counterB;
		/**
		 * Masked table of 18 round-key ints, loaded by initKeyTable. decrypt unmasks a copy on
		 * every call and needs this table to be non-null.
		 */
		private static int[] key;
		private static int version;
		public static final ErrorException.ErrorCode CODE_1281;
		public static final ErrorException.ErrorCode CODE_1282;
		public static final ErrorException.ErrorCode CODE_1283;
		public static final ErrorException.ErrorCode CODE_1284;
		private static int state;
		private int code;
		private String text;

		static {
			state = 1;
			// Must run before the first decrypt call below, since decrypt reads key.length.
			initKeyTable();
			int[] encoded = {-196890494, 632245003, 2093713332, 1965368691, 918638360, 1299044847, 1996500972,
					-638300006};
			// decrypt turns each int into two chars, so these 8 ints give at most 16 chars, and
			// length picks how many of them form the text.
			int length = 14 - KeyEvent.getDeadChar(0, 0);
			Object[] decoded = new Object[1];
			decrypt(encoded, length, decoded);
			CODE_1281 = new ErrorCode(1281, ((String) decoded[0]).intern());
			encoded = new int[]{-2025704022, 923788319, -1067141019, 2030722240, 20045235, -1240559895, 483077874,
					1722071897, 1232489575, 1955016663, 606825917, -1881516515, 2112235023, 1131803858, 979989519,
					-1031937644, -31149710, 1171403599};
			length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 35;
			decoded = new Object[1];
			decrypt(encoded, length, decoded);
			CODE_1282 = new ErrorCode(1282, ((String) decoded[0]).intern());
			encoded = new int[]{2070330066, 7314602, -2119764004, -1910951076, -975344657, 1831512445, -277670083,
					992707165, -672478566, 2041686747, -399235375, -222879133, 34606786, 960927756, 1517050562, 55824970,
					-1245880792, -1538016983};
			length = TextUtils.getTrimmedLength("") + 34;
			decoded = new Object[1];
			decrypt(encoded, length, decoded);
			CODE_1283 = new ErrorCode(1283, ((String) decoded[0]).intern());
			encoded = new int[]{-465419087, 1357439864, 649487914, 1564986366, -1588360304, 1601335781, 1259381377,
					-659981348, 557455490, 487091358, 791631639, -505808373};
			length = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 24;
			decoded = new Object[1];
			decrypt(encoded, length, decoded);
			CODE_1284 = new ErrorCode(1284, ((String) decoded[0]).intern());
			int next = version + 105;
			state = next % 128;
			int parity = next % 2;
		}

		/**
		 * Ignores the three int arguments and always returns the ErrorCode's text through
		 * readMessage.
		 */
		public static Object dispatch(Object[] args, int first, int second, int noise) {
			return readMessage(args);
		}

		/**
		 * state + 109 is even while state is odd, so the NullPointerException branch is not taken.
		 * A null args[0] still throws on the field read.
		 */
		private static Object readMessage(Object[] args) {
			ErrorCode errorCode = (ErrorCode) args[0];
			int zero = 2 % 2;
			int next = state + 109;
			version = next % 128;
			int parity = next % 2;
			String text = errorCode.text;
			if (parity != 0) {
				throw new NullPointerException();
			}
			return text;
		}

		/**
		 * Delegates to of. The two counter steps only set version from state and leave state
		 * unchanged.
		 */
		static ErrorException.ErrorCode access(int code, String message) {
			int zero = 2 % 2;
			int next = state + 1;
			version = next % 128;
			int parity = next % 2;
			ErrorException.ErrorCode created = of(code, message);
			int following = state + 125;
			version = following % 128;
			int parityAgain = following % 2;
			return created;
		}

		private ErrorCode(int code, String text) {
			this.code = code;
			this.text = text;
		}

		/**
		 * Returns the same code as getIntegerCode, after setting state to version + 27 and version
		 * to state + 79, both modulo 128.
		 */
		public final int getNumericCode() {
			int zero = 2 % 2;
			int next = version + 27;
			int reduced = state = next % 128;
			int parity = next % 2;
			int code = this.code;
			int following = reduced + 79;
			version = following % 128;
			int parityAgain = following % 2;
			return code;
		}

		@Override
		public final int getIntegerCode() {
			int zero = 2 % 2;
			int next = version + 113;
			int reduced = state = next % 128;
			int parity = next % 2;
			int code = this.code;
			int following = reduced + 21;
			version = following % 128;
			if (following % 2 != 0) {
				throw new NullPointerException();
			}
			return code;
		}

		/**
		 * With state odd, state + 73 is even and version + 29 is odd, so both guards are skipped
		 * and the stored text is returned.
		 */
		@Override
		public final String getMessage() {
			int zero = 2 % 2;
			int next = state + 73;
			int reduced = next % 128;
			version = reduced;
			if (next % 2 != 0) {
				throw new ArithmeticException();
			}
			String text = this.text;
			reduced += 29;
			state = reduced % 128;
			if (reduced % 2 == 0) {
				throw new NullPointerException();
			}
			return text;
		}

		/**
		 * Each decoded piece comes from two ints, so it holds at most four chars, cut to its
		 * computed length. The code is appended in decimal between the two pieces.
		 */
		private static ErrorException.ErrorCode of(int code, String message) {
			int zero = 2 % 2;
			StringBuilder builder = new StringBuilder();
			int[] firstPart = {1139305701, 2111547852};
			int firstLength = 1 - (android.os.Process.myTid() >> 22);
			Object[] decoded = new Object[1];
			decrypt(firstPart, firstLength, decoded);
			StringBuilder withCode = builder.append(((String) decoded[0]).intern()).append(code);
			int[] secondPart = {2095412866, 539288635};
			int secondLength = 2 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
			Object[] decodedSecond = new Object[1];
			decrypt(secondPart, secondLength, decodedSecond);
			ErrorCode errorCode = new ErrorCode(code,
					withCode.append(((String) decodedSecond[0]).intern()).append(message).toString());
			int next = state + 15;
			version = next % 128;
			int parity = next % 2;
			return errorCode;
		}

		// Decodes packed ints into a string: unmasks the key table, then runs 16 Feistel rounds per pair of ints.
		private static void decrypt(int[] encoded, int length, Object[] out) {
			int zero = 2 % 2;
			Substitution cipher = new Substitution();
			char[] block = new char[4];
			char[] chars = new char[encoded.length * 2];
			// Casting the long XOR back to int keeps only its low 32 bits. The key is unmasked
			// twice into separate arrays, and only the second copy becomes roundKeys.
			int[] table = key;
			if (table != null) {
				int next = counterA + 47;
				counterB = next % 128;
				int size;
				int[] unmasked;
				if (next % 2 == 0) {
					size = table.length;
					unmasked = new int[size];
				} else {
					size = table.length;
					unmasked = new int[size];
				}
				for (int i = 0; i < size; i++) {
					unmasked[i] = (int) (table[i] ^ 0xcb3236c2b2460a4L);
				}
				table = unmasked;
			}
			int tableLength = table.length;
			int[] roundKeys = new int[tableLength];
			int[] source = key;
			if (source != null) {
				int next = counterB + 3;
				counterA = next % 128;
				int size;
				int[] unmasked;
				if (next % 2 != 0) {
					size = source.length;
					unmasked = new int[size];
				} else {
					size = source.length;
					unmasked = new int[size];
				}
				for (int i = 0; i < size; i++) {
					unmasked[i] = (int) (source[i] ^ 0xcb3236c2b2460a4L);
				}
				source = unmasked;
			}
			// roundKeys receives the unmasked table. Entries 0 to 15 are XORed in during the
			// rounds and entries 16 and 17 afterwards, so the table needs at least 18 entries.
			System.arraycopy(source, 0, roundKeys, 0, tableLength);
			cipher.index = 0;
			// Each pass treats two ints as one 64-bit block, so encoded.length must be even or
			// encoded[index + 1] goes out of bounds. The block's four 16-bit halves land in chars
			// at twice the int index.
			while (cipher.index < encoded.length) {
				block[0] = (char) (encoded[cipher.index] >> 16);
				block[1] = (char) encoded[cipher.index];
				block[2] = (char) (encoded[cipher.index + 1] >> 16);
				block[3] = (char) encoded[cipher.index + 1];
				cipher.left = (block[0] << 16) + block[1];
				cipher.right = (block[2] << 16) + block[3];
				Substitution.prepareKey(roundKeys);
				int next = counterB + 39;
				counterA = next % 128;
				int parity = next % 2;
				for (int i = 0; i < 16; i++) {
					cipher.left ^= roundKeys[i];
					cipher.right = Substitution.roundFunction(cipher.left) ^ cipher.right;
					int swap = cipher.left;
					cipher.left = cipher.right;
					cipher.right = swap;
				}
				// Undoes the swap from the last round before the final XORs with entries 16 and
				// 17.
				int swap = cipher.left;
				cipher.left = cipher.right;
				cipher.right = swap;
				cipher.right ^= roundKeys[16];
				cipher.left ^= roundKeys[17];
				int leftOut = cipher.left;
				int rightOut = cipher.right;
				block[0] = (char) (cipher.left >>> 16);
				block[1] = (char) cipher.left;
				block[2] = (char) (cipher.right >>> 16);
				block[3] = (char) cipher.right;
				Substitution.prepareKey(roundKeys);
				chars[cipher.index * 2] = block[0];
				chars[cipher.index * 2 + 1] = block[1];
				chars[cipher.index * 2 + 2] = block[2];
				chars[cipher.index * 2 + 3] = block[3];
				cipher.index += 2;
			}
			// length must not exceed twice encoded.length, or the String constructor throws.
			// Smaller values drop trailing chars of the last block.
			out[0] = new String(chars, 0, length);
		}

		/**
		 * Reassigns the masked table, which decrypt unmasks entry by entry with its XOR.
		 */
		static void initKeyTable() {
			key = new int[]{-1878241374, 1960494552, 1781412011, 229101181, 2144010617, 1190162176, -621320312,
					-1060943100, 1250425977, -1240870317, 122940241, -1078285657, 2025955032, 942674609, -1290355971,
					-794617000, 1082182906, -928417250};
		}

		/**
		 * Same read the ErrorException constructors use: dispatch ignores its ints and returns the
		 * text.
		 */
		static String messageOf(ErrorCode errorCode) {
			return (String) dispatch(new Object[]{errorCode}, 1089053636, -1089053636, (int) System.currentTimeMillis());
		}
	}
}
