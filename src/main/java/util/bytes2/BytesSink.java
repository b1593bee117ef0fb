/*
 * Receives a byte array and may reject it by throwing AuthException.
 */
package util.bytes2;

import util.auth7.AuthException;

public interface BytesSink {
	void consume(byte[] handoff) throws AuthException;
}
