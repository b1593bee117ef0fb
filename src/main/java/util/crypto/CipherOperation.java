/*
 * Single-method contract that turns data plus a seed into output bytes; BlockCipher implements it.
 */
package util.crypto;

import util.auth.error.AuthException;

public interface CipherOperation {
    byte[] process(byte[] data, byte[] seed) throws AuthException;
}
