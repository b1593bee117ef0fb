/*
 * Holds a session and a byte array as a SealedResult; getData returns the stored array reference
 * itself while advancing static counters shared by all instances.
 */
package util.cipher6;

import util.keys5.SealedResult;
import util.keys5.Session;

/**
 * {@link SealedResult} implementation
 */
final class ByteHolder implements SealedResult {
	private static int guard = 1;
	private static int lastCode;
	private Session session;
	private byte[] data;

	ByteHolder(Session session, byte[] data) {
		this.session = session;
		this.data = data;
	}

	@Override
	public final byte[] getData() {
		int zero = 2 % 2;
		int state = guard;
		int masked = state & 19;
		// Reduces to state + 19, so guard 1 gives 20, and following then gives 20 + 95 = 115 for
		// the next guard.
		int next = ((state ^ 19 | masked) << 1) - ~-((state | 19) & ~masked) - 1;
		int code = next % 128;
		lastCode = code;
		int parity = next % 2;
		byte[] result = data;
		int low = code & 95;
		int following = low + (code ^ 95 | low);
		guard = following % 128;
		int followingParity = following % 2;
		return result;
	}
}
