package util.crypto.card;

import com.galtador.welrotec.d1.core.D1CWipeable;

/**
 * Speciffication of an object that could provides one or more key(s) for
 * cryptographic algorithm.
 *
 */
public interface KeyProvider extends D1CWipeable {

  /**
   * Gets a cryptographic key represented as byte array. The actual content of
   * the key depends on what cryptographic algorithm being implemented,
   * especially, whether it's a symmetric or asymmetric cryptographic system.
   */
  byte[] getKey();

}
