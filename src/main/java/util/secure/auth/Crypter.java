/*
 * Declares one operation that computes bytes from data, a key and an int mode.
 */
package util.secure.auth;

import util.auth5.AuthException;

interface Crypter {
	byte[] compute(byte[] data, byte[] key, int mode) throws AuthException;
}
