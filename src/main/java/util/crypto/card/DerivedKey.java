/*
 * Derives a 32-byte key from three byte arrays copied at construction, and wipes those copies on
 * request. Both public methods route through the static dispatch: getKey passes numbers summing to
 * 1, which selects key derivation, and wipe passes numbers summing to 0, which selects the wiping
 * routine. Both routines also update two static counters shared by every instance.
 */
package util.crypto.card;

import util.codec10.CodecUtil;
import util.crypto.digests.HashDigest;
import util.crypto.generators.Sha512ANSIX923PaddingCipherStream;
import util.crypto.macs.DigestMac;
import util.rsa.StringDecoder;

/**
 * <p>A KeyProvider implementation that derives a 256-bit key from three given
 * byte arrays.</p>
 *
 */
public final class DerivedKey implements KeyProvider {

  /**
   * These counters are static, so calls on any instance change them, and both routines read and
   * rewrite them.
   */
  private static int primaryCounter = 1;
  private static int secondaryCounter = 0;

  // Class constants
  private final int keyBits = 256;

  // Inputs of the key derivation
  private final byte[] key1;
  private final byte[] key2;
  private final byte[] key3;

  /**
   * Only a sum of exactly 1 derives a key; any other sum wipes the inputs. A new array is built on
   * each call, so callers own it and may wipe it, as CardCipher does after each use.
   */
  public static Object dispatch(Object[] args, int first, int second, int noise) {
    if (first + second != 1) {
      return maskPanCharacters(args);
    }
    DerivedKey self = (DerivedKey) args[0];
    int zero = 2 % 2;

    // Derive the key
    HashDigest mac = new HashDigest();
    DigestMac feedbackStream = new DigestMac(
        mac);
    Sha512ANSIX923PaddingCipherStream hmac = new Sha512ANSIX923PaddingCipherStream(
        feedbackStream);
    // The generator is seeded with all three input arrays, so changing any one of them changes the
    // key.
    hmac.init(StringDecoder.create(
        self.key1, self.key2, self.key3));
    // keyBits is fixed at 256, giving 256 / 8 = 32 bytes.
    int keyLength = self.keyBits / 8;
    byte[] keyBuilder = new byte[keyLength];
    hmac.generateBytes(keyBuilder, 0, keyLength);

    // Update the flow counters
    int next = primaryCounter + 119;
    secondaryCounter = next % 128;
    int parity = next % 2;

    return keyBuilder;
  }

  /**
   * Constructor.
   */
  DerivedKey(int aKeyBits, byte[] aKey1, byte[] aKey2, byte[] aKey3) {
    // The constructor clones the inputs, so wiping them never touches the caller's arrays.
    this.key1 = aKey1.clone();
    this.key2 = aKey2.clone();
    this.key3 = aKey3.clone();
  }

  private static Object maskPanCharacters(Object[] args) {
    DerivedKey self = (DerivedKey) args[0];
    int zero = 2 % 2;
    int next = secondaryCounter + 33;
    primaryCounter = next % 128;
    // On this branch all three inputs are wiped and then a NullPointerException is thrown. For
    // example, secondaryCounter 1 gives 34, which is even.
    if (next % 2 == 0) {
      CodecUtil.dispatch(new Object[]{self.key1}, -1285899049, 1285899050, (int) System.currentTimeMillis());
      CodecUtil.dispatch(new Object[]{self.key2}, -1285899049, 1285899050, (int) System.currentTimeMillis());
      CodecUtil.dispatch(new Object[]{self.key3}, -1285899049, 1285899050, (int) System.currentTimeMillis());
      throw new NullPointerException();
    }

    // Do the work
    CodecUtil.dispatch(new Object[]{self.key1}, -1285899049, 1285899050, (int) System.currentTimeMillis());
    CodecUtil.dispatch(new Object[]{self.key2}, -1285899049, 1285899050, (int) System.currentTimeMillis());
    CodecUtil.dispatch(new Object[]{self.key3}, -1285899049, 1285899050, (int) System.currentTimeMillis());

    // Update the flow counters
    int after = secondaryCounter + 13;
    primaryCounter = after % 128;
    if (after % 2 == 0) {
      throw new NullPointerException();
    }

    // Return result
    return null;
  }

  /**
   * Wipes sensitive data.
   */
  @Override
  public final void wipe() {
    dispatch(new Object[]{this}, 1010842229, -1010842229, System.identityHashCode(this));
  }

  /**
   * Gets the derived key.
   */
  @Override
  public final byte[] getKey() {
    // The sum -621400601 + 621400602 is 1, which selects derivation.
    return (byte[]) dispatch(new Object[]{this}, -621400601, 621400602, System.identityHashCode(this));
  }

}
