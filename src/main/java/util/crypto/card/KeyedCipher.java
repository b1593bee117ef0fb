package util.crypto.card;

/**
 * Interface specifications for a Cipher2 which needs a KeyProvider for
 * operation.
 *
 */
public interface KeyedCipher extends Cipher2 {

  /**
   * Assigns key provider of this cipher instance.
   */
  void setKeyProvider(KeyProvider aKeyProvider);

}
