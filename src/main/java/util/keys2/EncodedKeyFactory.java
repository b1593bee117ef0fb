/*
 * Converts between encoded key specs and key objects for the platform's key-factory mechanism:
 * private keys use PKCS#8 specs and SerializedKey, public keys use X.509 specs and
 * EncodedPublicKey. Private-key generation goes through dispatch, which hands the factory and spec
 * to decodeKeySpec, while public keys are built directly in engineGeneratePublic. Error messages
 * are assembled from text that decodeString rebuilds out of cachedChars. Most methods also advance
 * the shared static counters stateA, stateB, errorState and branchState, so their values depend on
 * the order of earlier calls.
 */
package util.keys2;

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

import util.crypto.contract.KeyFactoryContract;
import util.keyinfo.EncodedKey;
import util.codec4.TextCodec;
import util.wrap.SequenceParser;
import util.codec9.Round;

public final class EncodedKeyFactory extends KeyFactorySpi implements KeyFactoryContract {

  /**
   * Returns a spec wrapping the key's own encoded bytes: a PKCS8EncodedKeySpec for a
   * SerializedKey, an X509EncodedKeySpec for an EncodedPublicKey. isAssignableFrom(cl) holds only
   * when cl is that spec class or a subclass of it, so a request for KeySpec.class or
   * EncodedKeySpec.class is rejected.
   */
  @Override public final KeySpec engineGetKeySpec(Key key, final Class cl) throws InvalidKeySpecException
  {
    int zero = 2 % 2;
    int next = errorState + 61;
    int counter = next % 128;
    branchState = counter;
    int parity = next % 2;
    if (key instanceof SerializedKey) {
      counter += 77;
      errorState = counter % 128;
      int branch = counter % 2;
      if (PKCS8EncodedKeySpec.class.isAssignableFrom(cl)) {
        byte[] enc = key.getEncoded();
        return new PKCS8EncodedKeySpec(enc);
      }
    } else {
      // Key types other than the two handled here are rejected before cl is examined, and the
      // message names the key's runtime class.
      if (!(key instanceof EncodedPublicKey)) {
        StringBuilder builder = new StringBuilder();
        int[] prefixIndexes = {};
        Object[] prefix = new Object[1];
        decodeString(true, "", prefixIndexes, prefix);
        StringBuilder message = builder.append(((String) prefix[0]).intern()).append(key.getClass());
        int[] suffixIndexes = {};
        Object[] suffix = new Object[1];
        decodeString(false, "", suffixIndexes, suffix);
        throw new InvalidKeySpecException(message.append(((String) suffix[0]).intern()).toString());
      }
      if (X509EncodedKeySpec.class.isAssignableFrom(cl)) {
        byte[] enc = key.getEncoded();
        return new X509EncodedKeySpec(enc);
      }
    }
    // Reached when the key type is supported but cl does not match it, so this message names the
    // requested class instead of the key.
    StringBuilder builder = new StringBuilder();
    int[] prefixIndexes = {};
    Object[] prefix = new Object[1];
    decodeString(true, "", prefixIndexes, prefix);
    StringBuilder message = builder.append(((String) prefix[0]).intern()).append(cl);
    int[] suffixIndexes = {};
    Object[] suffix = new Object[1];
    decodeString(false, "", suffixIndexes, suffix);
    throw new InvalidKeySpecException(message.append(((String) suffix[0]).intern()).toString());
  }
  /**
   * Source characters for decodeString; each use XORs every character with a fixed mask before
   * Arr2 selects a slice.
   */
  private static char[] cachedChars = {};

  // Decodes an obfuscated string literal into stringArray[0].
  private static void decodeString(boolean reverse, String stringData,int[] Arr2, Object[] stringArray)

  {try {
      int zero = 2 % 2;
      int next = stateA + 53;
      stateB = next % 128;
      int parity = next % 2;
      // Each byte of data later serves as a per-position flag in the doubling step; with null data
      // the sliced characters are used unchanged.
      byte[] data = (byte[]) (stringData != null ? stringData.getBytes("") : stringData);
      Round round = new Round();
      // Arr2 packs four parameters: the start offset into the source, the output length, a value
      // subtracted from every character, and a left-rotation count.
      int start = Arr2[0];
      int col = Arr2[1];
      int shift = Arr2[2];
      int rotate = Arr2[3];
      char[] modifiable = cachedChars;
      if (modifiable != null) {
        int step = stateB + 9;
        stateA = step % 128;
        int stepParity = step % 2;
        int size = modifiable.length;
        char[] newArr = new char[size];
        for (int idx = 0; idx < size; idx++) {
          // The cast to char keeps only the low 16 bits of the XOR result.
          newArr[idx] = (char) (int) (modifiable[idx] ^ 0x4af1c6266980fca7L);
        }
        modifiable = newArr;
      }
      char[] c = new char[col];
      // Copies col characters from start; start + col must not exceed the source length or
      // arraycopy throws.
      System.arraycopy(modifiable, start, c, 0, col);
      char[] temp;
      if (data != null) {
        temp = new char[col];
        round.index = 0;
        char store = '\0';
        while (round.index < col) {
          int step = stateB + 11;
          stateA = step % 128;
          // Each output is twice the source character, plus one when the flag matches, minus the
          // previous output; for example, source 5 with a matching flag and previous 3 gives
          // 5*2+1-3 = 8. Which byte value counts as a match depends on the parity of stateB + 11.
          if (step % 2 == 0 ? data[round.index] == 1 : data[round.index] == 0) {
            temp[round.index] = (char) (c[round.index] * 2 + 1 - store);
          } else {
            temp[round.index] = (char) (c[round.index] * 2 - store);
          }
          // The previous output carries into the next position, so each character depends on every
          // earlier one; the first position subtracts 0.
          store = temp[round.index];
          round.index++;
        }
      } else {
        temp = c;
      }
      // Rotates left by rotate positions, so with col 5 and rotate 2, abcde becomes cdeab; rotate
      // must not exceed col.
      if (rotate > 0) {
        char[] newMode = new char[col];
        System.arraycopy(temp, 0, newMode, 0, col);
        int split = col - rotate;
        System.arraycopy(newMode, 0, temp, split, rotate);
        System.arraycopy(newMode, rotate, temp, 0, split);
      }
      if (reverse) {
        char[] reversed = new char[col];
        round.index = 0;
        while (round.index < col) {
          reversed[round.index] = temp[col - round.index - 1];
          round.index++;
          int step = stateB + 23;
          stateA = step % 128;
          int stepParity = step % 2;
        }
        int after = stateA + 103;
        stateB = after % 128;
        int afterParity = after % 2;
        temp = reversed;
      }
      // char arithmetic wraps modulo 65536, so characters below the shift become high code points.
      if (shift > 0) {
        round.index = 0;
        while (round.index < col) {
          temp[round.index] = (char) (temp[round.index] - Arr2[2]);
          round.index++;
        }
      }
      stringArray[0] = new String(temp);
    } catch (Throwable t) {
      // Checked exceptions such as an unsupported encoding from getBytes leave unwrapped through
      // sneakyThrow.
      throw sneakyThrow(t);
    }

  }
  // Counters that drive the opaque branch checks.
  private static int stateA;
  private static int stateB = 1;
  /**
   * errorState and branchState are each updated from the other, modulo 128, by the factory
   * methods.
   */
  private static int errorState = 1;
  private static int branchState;

  /**
   * Reads only parameters, which must hold the factory and then the KeySpec, as
   * engineGeneratePrivate supplies them; opCode, op and time are ignored.
   */
  public static Object dispatch(java.lang.Object[] parameters, int opCode, int op, int time)
  {
    return decodeKeySpec(parameters);
  }

  /**
   * Accepts only PKCS8EncodedKeySpec: its bytes go through TextCodec.getText and
   * SequenceParser.with, and createPrivate wraps the result in a SerializedKey. Any other spec
   * type raises InvalidKeySpecException naming the spec's class.
   */
  private static Object decodeKeySpec(java.lang.Object[] parameters) {
    try {
      EncodedKeyFactory skf = (EncodedKeyFactory) parameters[0];
      KeySpec spec = (KeySpec) parameters[1];
      int zero = 2 % 2;
      int next = branchState + 123;
      int counter = next % 128;
      errorState = counter;
      int parity = next % 2;
      if (spec instanceof PKCS8EncodedKeySpec) {
        counter += 9;
        branchState = counter % 128;
        int branch = counter % 2;
        byte[] as = ((PKCS8EncodedKeySpec) spec).getEncoded();
        Exception failure;
        // Any exception thrown while decoding is stored in failure and reported as
        // InvalidKeySpecException carrying its toString text.
        decode: {
          try {
            if (branch == 0) {
              return createPrivate(SequenceParser.with(TextCodec.getText(as)));
            }
            createPrivate(SequenceParser.with(TextCodec.getText(as)));
          } catch (Exception e) {
            failure = e;
            break decode;
          }
          try {
            throw new ArithmeticException();
          } catch (Exception e) {
            failure = e;
          }
        }
        throw new InvalidKeySpecException(failure.toString());
      }
      StringBuilder sb = new StringBuilder();
      int[] prefixIndexes = {};
      Object[] prefix = new Object[1];
      decodeString(false, "", prefixIndexes, prefix);
      StringBuilder message = sb.append(((String) prefix[0]).intern()).append(spec.getClass());
      int[] suffixIndexes = {};
      Object[] suffix = new Object[1];
      decodeString(false, "", suffixIndexes, suffix);
      throw new InvalidKeySpecException(message.append(((String) suffix[0]).intern()).toString());
    } catch (Throwable t) {
      // Lets the InvalidKeySpecException raised above propagate from a method that declares no
      // checked exceptions.
      throw sneakyThrow(t);
    }
  }
  /**
   * Builds the SerializedKey from the parsed sequence; exceptions from its constructor are caught
   * in decodeKeySpec and turned into InvalidKeySpecException.
   */
  private static PrivateKey createPrivate(SequenceParser x) throws IOException {
    int zero = 2 % 2;
    SerializedKey key = new SerializedKey(x);
    int next = branchState + 33;
    errorState = next % 128;
    if (next % 2 == 0) {
      throw new NullPointerException();
    }
    return key;
  }
  @Override
  public final PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException
  {
    // this goes first so that decodeKeySpec finds the factory in parameters[0] and the spec in
    // parameters[1].
    return (PrivateKey) dispatch(new java.lang.Object[]{this, keySpec}, -552420205, 552420205,
        System.identityHashCode(this));
  }

  /**
   * Accepts only X509EncodedKeySpec: its bytes pass through EncodedKey.getCode into a new
   * EncodedPublicKey, and any exception on the way is rewrapped as InvalidKeySpecException. A
   * rejected spec is described in the message by its toString text, not by its class.
   */
  @Override public final PublicKey engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException
  {
    int zero = 2 % 2;
    int next = branchState + 117;
    errorState = next % 128;
    int parity = next % 2;
    if (spec instanceof X509EncodedKeySpec) {
      byte[] enc = ((X509EncodedKeySpec) spec).getEncoded();
      PublicKey key;
      try {
        key = createPublic(EncodedKey.getCode(enc));
      } catch (Exception e) {
        throw new InvalidKeySpecException(e.toString());
      }
      int after = branchState + 75;
      errorState = after % 128;
      int afterParity = after % 2;
      return key;
    }
    StringBuilder builder = new StringBuilder();
    int[] prefixIndexes = {};
    Object[] prefix = new Object[1];
    decodeString(true, "", prefixIndexes, prefix);
    StringBuilder message = builder.append(((String) prefix[0]).intern()).append(spec);
    int[] suffixIndexes = {};
    Object[] suffix = new Object[1];
    decodeString(false, "", suffixIndexes, suffix);
    throw new InvalidKeySpecException(message.append(((String) suffix[0]).intern()).toString());
  }

  /**
   * Wraps the decoded key in an EncodedPublicKey, whose constructor loads it into a ByteBlob.
   */
  private static PublicKey createPublic(EncodedKey enKey) throws IOException
  {
    int zero = 2 % 2;
    EncodedPublicKey key = new EncodedPublicKey(enKey);
    int next = branchState + 123;
    errorState = next % 128;
    if (next % 2 == 0) {
      throw new NullPointerException();
    }
    return key;
  }

  /**
   * Performs no conversion: keys of the two types this factory produces come back as the same
   * instance, and any other key raises InvalidKeyException.
   */
  @Override public final Key engineTranslateKey(Key key) throws InvalidKeyException
  {
    int zero = 2 % 2;
    int counter = errorState;
    int next = counter + 21;
    branchState = next % 128;
    int parity = next % 2;
    if (key instanceof SerializedKey || key instanceof EncodedPublicKey) {
      counter += 105;
      branchState = counter % 128;
      int branch = counter % 2;
      return key;
    }
    int[] indexes = {};
    Object[] message = new Object[1];
    decodeString(false, "", indexes, message);
    throw new InvalidKeyException(((String) message[0]).intern());
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is rethrown unchanged; the
    // RuntimeException return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
