package util.crypto.card;

import util.base.CipherException;
import util.codec10.CardSyncHelper;
import util.codec10.CodecUtil;
import util.codec10.RandomBytes;
import util.crypto.engines.BlockCipherEngine;
import util.crypto.modes.BufferedCipher;
import util.rsa.ByteHolder;
import util.crypto.rsa.CipherParams;

/**
 * Performs authenticated encryption and decryption with a key from a key
 * provider. A key provider need to be set via setKeyProvider(KeyProvider)
 * before calling encrypt() or decrypt() methods.
 * <p>
 * The encrypted output contains a plaintext IV (12-bytes) prepended to
 * ciphertext:
 * </p>
 * <pre>
 *   [12 bytes IV] [ciphertext]
 * </pre>
 *
 */
public class CardCipher implements KeyedCipher {

  /**
   * Every write keeps primaryCounter odd and secondaryCounter even, starting from 1 and 0. The
   * parity checks below rely on this and so never throw.
   */
  private static int primaryCounter = 1;
  private static int secondaryCounter = 0;
  /** Constant: size of IV, in bytes. */
  private static final int IV_SIZE = 16 - 4;
  /** Constant: size of tag (appended to ciphertext body), in bytes. */
  private static final int GCM_TAG_SIZE = 16;

  private KeyProvider keyProvider;

  /**
   * Routes by first + second: 3 encrypts, 2 sets the key provider, 1 wipes, and any other sum
   * decrypts. The public methods pass pairs summing to 3, 0, 2 and 1, so change both sides
   * together.
   */
  public static Object dispatch(Object[] args, int first, int second, int noise) {
    switch (first + second) {
      default:
      break;
      case 3:
      return encryptWithIv(args);
      case 2:
      return assignKeyProvider(args);
      case 1:
      return releaseKeyProvider(args);
    }
    return decryptWithIv(args);
  }

  // Methods in this section implements `Cipher2`
  // -------------------------------------------

  /**
   * Encrypt data.
   */
  private static Object encryptWithIv(Object[] args) {
    try {
      CardCipher self = (CardCipher) args[0];
      byte[] data = (byte[]) args[1];
      int zero = 2 % 2;
      // The returned key is wiped in the finally block, so the provider must hand out a copy it
      // does not reuse. A null provider fails here, before any output is built.
      byte[] keyBuff = self.keyProvider.getKey();
      byte[] iv = (byte[]) RandomBytes.dispatch(new Object[]{IV_SIZE}, 1074746591, -1074746591, IV_SIZE);
      // Output is IV + ciphertext + tag: 10 bytes of data give 12 + 10 + 16 = 38 bytes, and empty
      // data gives 28.
      byte[] encryptedOutput = new byte[data.length + IV_SIZE + GCM_TAG_SIZE];
      // Copied before the finally block wipes iv, so the output keeps the real IV.
      System.arraycopy(iv, 0, encryptedOutput, 0, IV_SIZE);
      try {
        CipherParams ivAndKey = new CipherParams(
            new ByteHolder(keyBuff), 128, iv);
        BufferedCipher cipher = new BufferedCipher(
            new BlockCipherEngine());

        // Encrypt `data` into `encryptedOutput`, right after the IV
        cipher.init(true, ivAndKey);
        int outputSize = cipher.processBytes(data, 0,
            data.length, encryptedOutput, IV_SIZE);
        // Writes the remaining bytes and the tag right after what processBytes already produced.
        cipher.doFinal(encryptedOutput, IV_SIZE + outputSize);

      } catch (CipherException e) {
        // Only CipherException is wrapped; anything else reaches the caller unchanged through
        // sneakyThrow.
        throw new ErrorException(ErrorException.ErrorCode.CODE_1282, e);
      } finally {

        // Wipe sensitive data in RAM
        CodecUtil.dispatch(new Object[]{keyBuff}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        CodecUtil.dispatch(new Object[]{iv}, -1285899049, 1285899050, (int) System.currentTimeMillis());
      }

      // Update the flow counters
      int next = secondaryCounter + 57;
      primaryCounter = next % 128;
      if (next % 2 == 0) {
        throw new NullPointerException();
      }

      // Return result
      return encryptedOutput;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decrypts data.
   */
  private static Object decryptWithIv(Object[] args) {
    try {
      CardCipher self = (CardCipher) args[0];
      byte[] data = (byte[]) args[1];
      int zero = 2 % 2;
      // Input shorter than 28 bytes makes this size negative and throws NegativeArraySizeException
      // rather than ErrorException. 40 bytes of input give 12 bytes of plaintext.
      byte[] decryptedBody = new byte[data.length - IV_SIZE - GCM_TAG_SIZE];
      byte[] keyBuff = self.keyProvider.getKey();
      byte[] iv = new byte[IV_SIZE];
      System.arraycopy(data, 0, iv, 0, IV_SIZE);
      // The body keeps the trailing 16-byte tag; only the leading IV is dropped.
      int bodySize = data.length - IV_SIZE;
      byte[] encryptedBody = new byte[bodySize];
      System.arraycopy(data, IV_SIZE, encryptedBody, 0, bodySize);

      try {
        CipherParams ivAndKey = new CipherParams(new ByteHolder(keyBuff), 128, iv);
        BufferedCipher cipher = new BufferedCipher(new BlockCipherEngine());

        // Decrypt `encryptedBody` into `decryptedBody`
        cipher.init(false, ivAndKey);
        int offset = cipher.processBytes(encryptedBody, 0, bodySize, decryptedBody, 0);
        cipher.doFinal(decryptedBody, offset);

      } catch (CipherException e) {
        throw new ErrorException(ErrorException.ErrorCode.CODE_1282, e);
      } finally {

        // Wipe sensitive data in RAM
        CodecUtil.dispatch(new Object[]{keyBuff}, -1285899049, 1285899050, (int) System.currentTimeMillis());
        // iv is a copy, so wiping it leaves the caller's data untouched.
        CodecUtil.dispatch(new Object[]{iv}, -1285899049, 1285899050, (int) System.currentTimeMillis());
      }

      // Update the flow counters
      int next = primaryCounter + 103;
      secondaryCounter = next % 128;
      if (next % 2 != 0) {
        throw new NullPointerException();
      }

      // Return result
      return decryptedBody;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Wipes data.
   */
  private static Object releaseKeyProvider(Object[] args) {
    CardCipher self = (CardCipher) args[0];
    int zero = 2 % 2;
    int next = primaryCounter + 25;
    secondaryCounter = next % 128;
    int parity = next % 2;

    // The keyProvider field itself stays set after this call.
    CardSyncHelper.dispatch(new Object[]{self.keyProvider}, -968920837, 968920837, (int) System.currentTimeMillis());

    // Update the flow counters
    int after = secondaryCounter + 69;
    primaryCounter = after % 128;
    if (after % 2 == 0) {
      throw new ArithmeticException();
    }

    return null;
  }

  // Methods in this section implements `KeyedCipher`
  // -----------------------------------------------

  /**
   * Assigns key provider of this cipher instance.
   */
  private static Object assignKeyProvider(Object[] args) {
    CardCipher self = (CardCipher) args[0];
    KeyProvider provider = (KeyProvider) args[1];
    int zero = 2 % 2;
    int next = secondaryCounter + 11;
    int wrapped = next % 128;
    primaryCounter = wrapped;
    if (next % 2 == 0) {
      self.keyProvider = provider;
      throw new ArithmeticException();
    }
    self.keyProvider = provider;
    int after = wrapped + 61;
    secondaryCounter = after % 128;
    int parity = after % 2;

    return null;
  }

  // -----------------------------------------------

  /**
   * Wipes sensitive data.
   */
  @Override
  public final void wipe() {
    dispatch(new Object[]{this}, -1170158682, 1170158683, System.identityHashCode(this));
  }

  /**
   * Encrypts data.
   */
  @Override
  public final byte[] encrypt(byte[] aData) throws ErrorException {
    return (byte[]) dispatch(new Object[]{this, aData}, -479652488, 479652491, System.identityHashCode(this));
  }

  /**
   * Decrypts data.
   */
  @Override
  public final byte[] decrypt(byte[] aData) throws ErrorException {
    return (byte[]) dispatch(new Object[]{this, aData}, -18739842, 18739842, System.identityHashCode(this));
  }

  /**
   * Assigns key provider of this cipher instance.
   */
  @Override
  public final void setKeyProvider(KeyProvider aKeyProvider) {
    dispatch(new Object[]{this, aKeyProvider}, 503288726, -503288724, System.identityHashCode(this));
  }

  /**
   * Rethrows any throwable without wrapping it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The inferred T lets checked exceptions leave without a throws clause. The RuntimeException
    // return type only lets callers write throw sneakyThrow(...); it never returns.
    throw (T) thrown;
  }

}
