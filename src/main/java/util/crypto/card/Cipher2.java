package util.crypto.card;

import util.codec10.Wipeable;

/**
 * <p>Interface specifications for a cipher algorithm.</p>
 *
 */
public interface Cipher2 extends Wipeable {

  /**
   * Encrypts data.
   */
  byte[] encrypt(byte[] aData) throws ErrorException;

  // -----------------------------------------------

  /**
   * Decrypts data.
   */
  byte[] decrypt(byte[] aData) throws ErrorException;

}
