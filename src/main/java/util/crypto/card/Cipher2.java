package util.crypto.card;

import com.galtador.welrotec.d1.core.D1CWipeable;

/**
 * <p>Interface specifications for a cipher algorithm.</p>
 *
 */
public interface Cipher2 extends D1CWipeable {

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
