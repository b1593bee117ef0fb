/*
 * Turns encoded key specs into key objects. PKCS#8 bytes become a PlayerPrivateKey holding a
 * DigitizedCard, and X.509 bytes become a HardwareKey holding a CardSummary, in each case only
 * when the parsed algorithm parameters equal KeyConstants.KEY_ALGORITHM. Every error message is
 * built at run time by decodeString, which needs xorKey, so the static initializer sets xorKey
 * first. The static counters are shared by all methods: most steps move them on modulo 128 and
 * throw an unchecked exception on one parity, so each call's path depends on the calls made before
 * it.
 */
package util.keys;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import util.codec4.TextCodec;
import util.crypto.contract.KeyFactoryContract;
import util.keyinfo.EncodedKey;
import util.algorithms.KeySpec2;
import util.sdk.keydata.KeyCode;
import util.auth11.KeyCodeDecoder;
import util.auth11.KeyConstants;
import util.cards.CardSummary;
import util.cards.DigitizedCard;
import util.codec7.CardPane;
import util.codec7.Credential;
import util.codec7.KeyRing;
import util.codec7.PackedIndices;
import util.wrap.SequenceParser;
import util.codec9.BitPermuter;

public final class KeyFactoryImpl extends KeyFactorySpi implements KeyFactoryContract
{
  private static int stateCounter;
  private static int stateSeed = 1;
  private static int pendingState = 1;
  /**
   * Set only by initXorKey. decodeString XORs it with a fixed mask, both for BitPermuter.decode
   * and for the per-position term of the unmasking loop.
   */
  static long xorKey;
  public static final String DECODED_TEXT;
  private static int versionState;

  static {
    // Has to come before the decodeString call below, because the decoder reads xorKey.
    initXorKey();
    int seed = TextUtils.getTrimmedLength("");
    Object[] result = new Object[1];
    decodeString("",
            seed, result);
    DECODED_TEXT = ((String) result[0]).intern();
    // With pendingState still 1, next is 116, so versionState becomes 116 and the even parity lets
    // class loading finish.
    int next = pendingState + 115;
    versionState = next % 128;
    if (next % 2 != 0) {
      throw new NullPointerException();
    }
  }

  /**
   * Decodes an obfuscated string literal and stores the result in {@code result[0]}.
   */
  private static void decodeString(String check, int skip, Object[] script) {
    Object source = check;
    int zero = 2 % 2;
    int counter = stateSeed;
    // With stateSeed at its initial 1, next is 16, which is even, so no exception is thrown; a
    // non-null check then lifts counter to 38.
    int next = counter + 15;
    stateCounter = next % 128;
    if (next % 2 != 0) {
      throw new NullPointerException();
    }
    if (check != null) {
      counter += 37;
      stateCounter = counter % 128;
      int parity = counter % 2;
      source = check.toCharArray();
    }
    char[] chars = (char[]) source;
    BitPermuter todo = new BitPermuter();
    char[] data = BitPermuter.decode(xorKey ^ 0x67cddeefdd9ff155L, chars, skip);
    todo.index = 4;
    // the first four chars act as the repeating key for the rest
    while (todo.index < data.length) {
      // offset counts from 0 at the first payload char. The long product is cast to char, which
      // keeps only its low 16 bits, so index 6 is XORed with data[2] and with 2 times the masked
      // key.
      todo.offset = todo.index - 4;
      data[todo.index] = (char) (int) (data[todo.index] ^ data[todo.index % 4]
              ^ todo.offset * (xorKey ^ 0x67cddeefdd9ff155L));
      todo.index++;
    }
    // The four leading key chars are skipped, so the string holds data.length - 4 chars.
    script[0] = new String(data, 4, data.length - 4);
  }

  static void initXorKey() {
    xorKey = -6226713833534639157L;
  }

  @Override
  protected final Key engineTranslateKey(Key keyUrinator) throws InvalidKeyException {
    int zero = 2 % 2;
    // With versionState at 116 after class load, next is 121 (odd), so the call passes and
    // versionState becomes (121 + 95) % 128 = 88.
    int next = versionState + 5;
    int counter = next % 128;
    pendingState = counter;
    if (next % 2 == 0) {
      throw new NullPointerException();
    }
    counter += 95;
    versionState = counter % 128;
    int parity = counter % 2;
    return null;
  }

  @Override
  protected final KeySpec engineGetKeySpec(Key key, Class keySpec) throws InvalidKeySpecException {
    int zero = 2 % 2;
    int state = pendingState;
    int next = state + 125;
    versionState = next % 128;
    int parity = next % 2;
    // Starting from pendingState 1, following is 64 (even), so no ArithmeticException is thrown.
    int following = state + 63;
    versionState = following % 128;
    if (following % 2 != 0) {
      throw new ArithmeticException();
    }
    return null;
  }

  @Override
  protected final PrivateKey engineGeneratePrivate(KeySpec keyID) throws InvalidKeySpecException {
    int zero = 2 % 2;
    // With versionState 116, next is 163 (odd), so the call goes on and pendingState becomes 35.
    int next = versionState + 47;
    pendingState = next % 128;
    if (next % 2 == 0) {
      throw new NullPointerException();
    }
    if (keyID instanceof PKCS8EncodedKeySpec) {
      byte[] keySpecEncoded = ((PKCS8EncodedKeySpec) keyID).getEncoded();
      SequenceParser sp;
      try {
        // The spec's raw bytes go through TextCodec before SequenceParser reads them. A parse
        // failure is rethrown with a decoded prefix followed by the IOException's text.
        sp = SequenceParser.with(TextCodec.getText(keySpecEncoded));
      } catch (IOException e) {
        StringBuilder builder = new StringBuilder();
        int seed = ViewConfiguration.getScrollBarSize() >> 8;
        Object[] result = new Object[1];
        decodeString("",
                seed, result);
        String message = builder.append(((String) result[0]).intern()).append(e).toString();
        throw new InvalidKeySpecException(message);
      }
      int counter = versionState + 1;
      pendingState = counter % 128;
      int parity = counter % 2;
      try {
        // The algorithm parameters gate everything: the card fields are read only when they match
        // KeyConstants.KEY_ALGORITHM, and any other value gives the exception below.
        if (KeyConstants.KEY_ALGORITHM.equals(sp.setGestureStrokeType().getParams())) {
          KeyCodeDecoder decoder = KeyCodeDecoder.parse(sp.setGestureColor());
          int crcS = decoder.getLength();
          int crcK = decoder.getDimension();
          Credential rawU = decoder.getCredential();
          KeyRing altK = decoder.getKeyRing();
          PackedIndices s1Cane = decoder.getFirstIndices();
          PackedIndices s2Cane = decoder.getSecondIndices();
          CardPane certTrain = decoder.getCardPane();
          // The seven values from KeyCodeDecoder are passed straight to DigitizedCard, in the
          // decoder's order, and the resulting card is wrapped as the private key.
          DigitizedCard card = new DigitizedCard(crcS, crcK, rawU,
                  altK, s1Cane, s2Cane, certTrain);
          return new PlayerPrivateKey(card);
        }
        long timeout = ViewConfiguration.getZoomControlsTimeout();
        // The sign of the timeout, minus 1, gives the seed: a positive timeout gives 0, zero gives
        // -1, and a negative one gives -2.
        int seed = (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) - 1;
        Object[] result = new Object[1];
        decodeString("",
                seed, result);
        String message = ((String) result[0]).intern();
        throw new InvalidKeySpecException(message);
      } catch (IOException e) {
        int seed = TextUtils.getOffsetAfter("", 0);
        Object[] result = new Object[1];
        decodeString("",
                seed, result);
        String message = ((String) result[0]).intern();
        throw new InvalidKeySpecException(message);
      }
    }
    // Any spec other than PKCS8EncodedKeySpec ends here. The message puts the spec's runtime class
    // between two decoded strings.
    StringBuilder builder = new StringBuilder();
    int seed = Color.rgb(0, 0, 0) + 16777216;
    Object[] result = new Object[1];
    decodeString("",
            seed, result);
    StringBuilder prefixed = builder.append(((String) result[0]).intern()).append(keyID.getClass());
    long cpuTime = android.os.Process.getElapsedCpuTime();
    int suffixSeed = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1;
    Object[] suffix = new Object[1];
    decodeString("", suffixSeed, suffix);
    String message = prefixed.append(((String) suffix[0]).intern()).toString();
    throw new InvalidKeySpecException(message);
  }

  @Override
  protected final PublicKey engineGeneratePublic(KeySpec keyID) throws InvalidKeySpecException {
    int zero = 2 % 2;
    // With versionState 116, next is 179 (odd), so the call continues and pendingState becomes 51.
    int next = versionState + 63;
    pendingState = next % 128;
    if (next % 2 == 0) {
      throw new NullPointerException();
    }
    if (keyID instanceof X509EncodedKeySpec) {
      // args carries eKey into EncodedKey.dispatch below. The result is cast to KeySpec2 so its
      // parameters can be checked against the expected algorithm.
      Object[] args = new Object[1];
      byte[] keySpecEncoded = ((X509EncodedKeySpec) keyID).getEncoded();
      EncodedKey eKey;
      try {
        // Unlike the private path, a parse failure here uses only the IOException's own text as
        // the message.
        eKey = EncodedKey.getCode(TextCodec.getText(keySpecEncoded));
        args[0] = eKey;
      } catch (IOException e) {
        String message = e.toString();
        throw new InvalidKeySpecException(message);
      }
      int counter = versionState + 101;
      pendingState = counter % 128;
      int parity = counter % 2;
      try {
        if (KeyConstants.KEY_ALGORITHM.equals(((KeySpec2) EncodedKey.dispatch(args, -87119712, 87119712,
                System.identityHashCode(eKey))).getParams())) {
          // The payload is parsed again, as a KeyCode. Its length, dimension and CardPane are all
          // that the public CardSummary keeps, leaving out the credential, key ring and index data
          // of the private card.
          KeyCode ikc = KeyCode.parse(eKey.payload());
          int crcS = ikc.getLength();
          int crcK = ikc.getDimension();
          CardPane certTrain = ikc.getCardPane();
          CardSummary summary = new CardSummary(crcS, crcK, certTrain);
          return new HardwareKey(summary);
        }
        int seed = TextUtils.indexOf("", "", 0, 0);
        Object[] result = new Object[1];
        decodeString("",
                seed, result);
        String message = ((String) result[0]).intern();
        throw new InvalidKeySpecException(message);
      } catch (IOException e) {
        StringBuilder builder = new StringBuilder();
        int seed = -1 - TextUtils.lastIndexOf("", '0');
        Object[] result = new Object[1];
        decodeString("",
                seed, result);
        String message = builder.append(((String) result[0]).intern()).append(e.getMessage()).toString();
        throw new InvalidKeySpecException(message);
      }
    }
    // Specs that are not X509EncodedKeySpec are rejected, with the spec class placed between two
    // decoded strings, as on the private path.
    StringBuilder builder = new StringBuilder();
    int seed = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
    Object[] result = new Object[1];
    decodeString("",
            seed, result);
    StringBuilder prefixed = builder.append(((String) result[0]).intern()).append(keyID.getClass());
    int suffixSeed = KeyEvent.getDeadChar(0, 0);
    Object[] suffix = new Object[1];
    decodeString("", suffixSeed, suffix);
    String message = prefixed.append(((String) suffix[0]).intern()).toString();
    throw new InvalidKeySpecException(message);
  }
}
