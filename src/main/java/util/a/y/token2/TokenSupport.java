/*
 * Loads and releases a native library for token support. init prepares Algorithm.DEFAULT, decodes
 * a library name with decrypt and passes it to NativeLib.load. release prepares the algorithm
 * again, ignoring any failure, and then calls NativeLib.release. Each call advances static
 * counters shared by all the methods, and their parity can send a call into a thrown
 * NullPointerException.
 */
package util.a.y.token2;

import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;

import util.auth.crypto.ShuffleState;
import util.auth.error.Algorithm;
import util.auth.sdk.natives.NativeLib;

public final class TokenSupport {

	// counters updated on every call; their parity picks the branch taken
	private static int cursor = 1;
	private static int position;
	private static int flags;
	private static int mode;
	private static long key;
	
	static {
		initKey();
		flags = 0;
		mode = 1;
		int next = position + 111;
		cursor = next % 128;

		// position is still 0 here, so next is 111, which is odd, and class initialisation does
		// not throw.
		if (next % 2 == 0) {
			throw new NullPointerException();
		}
	}

	static void initKey() {
		key = -2116254950420777043l;
	}

	public static void init() throws IOException {
		int next = cursor + 107;
		position = next % 128;
		int current = mode;
		// sum is mode + 79. With mode at its initial 1 the sum is 80, so the even value skips the
		// throwing branch.
		int sum = ((current ^ 0x4f | current & 0x4f) << 1) - ~-(~current & 0x4f | current & ~0x4f) - 1;
		flags = sum % 128;

		if (sum % 2 != 0) {
			Algorithm.DEFAULT.prepare();
			NativeLib.load(decrypt("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1).intern());
			throw new NullPointerException();
		}

		Algorithm.DEFAULT.prepare();
		NativeLib.load(decrypt("", 1 - View.resolveSizeAndState(0, 0, 0)).intern());

		int pos = position;
		int step = pos + 87;
		cursor = step % 128;
		int bits = flags;
		int low = bits ^ 0x69;
		int carry = (bits & 0x69) << 1;
		int total = (low ^ carry) + ((carry & low) << 1);
		mode = total % 128;

		if (total % 2 == 0) {
			return;
		}

		pos += 83;
		cursor = pos % 128;
	}

	public static void release() {
		int next = cursor + 9;
		int pos = position = next % 128;
		int step = pos + 71;
		int value = step % 128;
		cursor = value;
		int seed = mode + 91;
		flags = seed % 128;

		// seed is mode + 91. Either branch goes on to NativeLib.release, because the catch blocks
		// absorb every Throwable.
		if (seed % 2 == 0) {
			value += 15;
			position = value % 128;

			try {
				Algorithm.DEFAULT.prepare();
			} catch (Throwable ignored) {
				// failures here are ignored
			}
		} else {
			try {
				Algorithm.DEFAULT.prepare();
				throw new NullPointerException();
			} catch (Throwable ignored) {
				// failures here are ignored
			}
		}

		NativeLib.release();
		int bits = flags;
		int sum = (bits & 0x71) + (bits | 0x71);
		mode = sum % 128;

		if (sum % 2 != 0) {
			return;
		}

		int last = cursor + 119;
		position = last % 128;
		throw new NullPointerException();
	}

	/**
	 * This method decodes the given cipher text using the shared key.
	 * 
	 * @param str
	 *            The ciphered string.
	 * @param type
	 *            Passed on to the shuffle state.
	 * @return The plain text of the given string.
	 */
	private static String decrypt(String str, int type) {
		final char[] chars = (str != null) ? str.toCharArray() : null;
		String plain;

		// The lock is needed because ShuffleState.index and offset are shared static fields that
		// serve as the loop state.
		synchronized (ShuffleState.lock) {
			final char[] plainText = ShuffleState.shuffle(key, chars, type);

			// Each character after the first four is XORed with one of those four and with the low
			// 16 bits of offset * key. The first four are then dropped, so a result shorter than
			// four characters makes the String constructor throw.
			for (ShuffleState.index = 4; ShuffleState.index < plainText.length; ShuffleState.index += 1) {
				ShuffleState.offset = ShuffleState.index - 4;
				plainText[ShuffleState.index] = (char) (plainText[ShuffleState.index]
						^ plainText[ShuffleState.index % 4] ^ ShuffleState.offset
						* key);
			}

			plain = new String(plainText, 4, plainText.length - 4);
		}

		return plain;
	}
}
