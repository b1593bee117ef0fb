/*
 * Checks string and byte-array arguments for null or emptiness through three public entry points
 * that all route through one dispatcher. Each entry point packs its arguments into an Object array
 * and passes two constants plus the current time. dispatch reduces the constants to a selector
 * that picks one of three private checks. The checks share the static counters branchState and
 * branchCounter, which each call advances and tests for parity, throwing an unchecked exception on
 * the parity it rejects.
 */
package util.codec10;

public final class InputValidator {
    private static int branchState = 1;
    private static int branchCounter;

	// Selects the check to run from the three key values
	public static Object dispatch(final Object[] args, final int key, final int keyComplement, final int seed) {
		// The bitwise terms collapse: seed cancels out and selector equals key + keyComplement
		// with int wraparound; for isNullOrEmpty, 1711854290 + -1711854289 = 1.
		int mixed = ~(~key | keyComplement);
		int inverted = ~keyComplement;
		int selector = key * 450 + keyComplement * -448 + (~(inverted | key | seed) | mixed) * 449 + mixed * -1347
				+ (~(key | (inverted | ~seed)) | mixed) * 449;
		// Selector 1 runs checkEmpty and 2 runs checkBytes; any other value, such as 0 from the
		// String requireNonEmpty pair, runs checkString.
		if (selector != 1) {
			if (selector != 2) {
				return checkString(args);
			}
			return checkBytes(args);
		}
		return checkEmpty(args);
	}

	private static Object checkBytes(final Object[] args) {
		final byte[] value = (byte[]) args[0];
		final String message = (String) args[1];
		int ignored = 2 % 2;
		int counter = branchCounter;
		// Evaluates to counter + 107; an even result throws before the argument is looked at.
		int next = ((counter | 0x6c) << 1) - (counter ^ 0x6c) - 1;
		int state = next % 128;
		branchState = state;
		if (next % 2 == 0) {
			throw new NullPointerException();
		}
		// A null or zero-length array fails with the caller's message; success returns null.
		if (value == null || value.length <= 0) {
			throw new IllegalArgumentException(message);
		}
		state += 5;
		branchCounter = state % 128;
		int parity = state % 2;
		return null;
	}

	private static Object checkString(final Object[] args) {
		final String value = (String) args[0];
		final String message = (String) args[1];
		int ignored = 2 % 2;
		int state = branchState;
		// sum is state + 96 and next is sum - 1, so next = state + 95.
		int sum = (state & 0x60) + (state | 0x60);
		int next = ~sum + (sum << 1);
		int counter = next % 128;
		branchCounter = counter;
		int parity = next % 2;
		if (value != null) {
			int merged = counter | 0x4b;
			// step equals counter + 75, and the later total equals current + 1; an even value at
			// either point throws NullPointerException.
			int step = (merged << 1) - (merged & ~(counter & 0x4b));
			branchState = step % 128;
			if (step % 2 == 0) {
				throw new NullPointerException();
			}
			if (value.length() > 0) {
				int current = branchCounter;
				int flipped = current & ~1 | ~current & 1;
				int carry = (current & 1) << 1;
				int total = ((flipped | carry) << 1) - (carry ^ flipped);
				branchState = total % 128;
				if (total % 2 == 0) {
					throw new NullPointerException();
				}
				return null;
			}
		}
		// Reached for a null string and for a zero-length string alike.
		throw new IllegalArgumentException(message);
	}

	private static Object checkEmpty(final Object[] args) {
		final String value = (String) args[0];
		int ignored = 2 % 2;
		int state = branchState;
		int sum = (state & 0x1b) + (state | 0x1b);
		int counter = sum % 128;
		branchCounter = counter;
		int parity = sum % 2;
		// Returns false for a non-empty string and true for null or empty, each after a parity
		// test on the shared counters that can throw ArithmeticException.
		if (value != null) {
			int masked = counter & 0xb;
			int merged = counter | 0xb;
			int step = (masked ^ merged) + ((merged & masked) << 1);
			branchState = step % 128;
			int stepParity = step % 2;
			if (value.length() > 0) {
				int current = branchCounter;
				// total works out to current + 43.
				int total = -2 - ~((current ^ 0x2c) + ((current & 0x2c) << 1));
				branchState = total % 128;
				if (total % 2 == 0) {
					throw new ArithmeticException();
				}
				return false;
			}
		}
		int current = branchState;
		int sumEmpty = (current ^ 0x68) + ((current & 0x68) << 1);
		// last is current + 103; an odd value throws instead of returning true.
		int last = ~sumEmpty + (sumEmpty << 1);
		branchCounter = last % 128;
		if (last % 2 != 0) {
			throw new ArithmeticException();
		}
		return true;
	}

    public static boolean isNullOrEmpty(String value) {
	    // The keys sum to 1, so checkEmpty runs; args holds only the value.
	    return (Boolean) dispatch(new Object[]{value}, 1711854290, -1711854289, (int) System.currentTimeMillis());
    }

    public static void requireNonEmpty(String value, String message) {
	    // The keys sum to 0 and select checkString, which throws IllegalArgumentException with
	    // message on null or empty.
	    dispatch(new Object[]{value, message}, -407954538, 407954538, (int) System.currentTimeMillis());
    }

    public static void requireNonEmpty(byte[] value, String message) {
	    // The keys sum to 2 and select checkBytes.
	    dispatch(new Object[]{value, message}, -417306209, 417306211, (int) System.currentTimeMillis());
    }
}
