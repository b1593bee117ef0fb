/*
 * Fills byte arrays through SecureRandom for RandomSource callers, stepping static counters around
 * each call.
 */
package util.cipher6;

import java.security.SecureRandom;
import util.keys5.RandomSource;

/**
 * Custom {@link SecureRandom} implementation
 */
public final class SafeRandom extends SecureRandom implements RandomSource {
	private static int guard = 1;
	private static int lastState;

	@Override
	public final void nextBytes(byte[] bytes) {
		int zero = 2 % 2;
		int current = guard;
		// Reduces to guard + 79, and after to lastState + 101, so guard 1 gives 80 and then 53.
		int next = (current ^ 80) + ((current & 80) << 1) - 1;
		lastState = next % 128;
		int parity = next % 2;
		super.nextBytes(bytes);
		int state = lastState;
		int after = (state ^ 101) + ((state & 101) << 1);
		guard = after % 128;
		int afterParity = after % 2;
	}
}
