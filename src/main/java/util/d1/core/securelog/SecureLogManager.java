/*
 * Implements SecureLog by handing each call to a util.securelog2.SecureLogManager held by one
 * static instance. init builds that instance once from a Context, getInstance returns it, and
 * clearInstance drops it. setLevel, getFiles and deleteFiles forward to the held store, and the
 * static log method passes the store a string that decode produces from a fixed int array.
 * hashValue returns a hex string from CipherHelper.dispatch, or another decoded string for null
 * input. Apart from the constructor, each method rewrites shared static counters, and several
 * throw NullPointerException depending on the parity of those counters.
 */
package util.d1.core.securelog;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;

import com.galtador.welrotec.securelog.SecureLog;
import com.galtador.welrotec.securelog.SecureLogLevel;

import java.io.File;
import java.util.List;

import util.codec9.Substitution;
import util.codec10.CipherHelper;
import util.codec10.CodecUtil;

/**
 * Implements the public {@link SecureLog} interface by delegating to a {@link util.securelog2.SecureLogManager}.
 */
public final class SecureLogManager implements SecureLog {
  /**
   * Set once in the static initializer from decode's output, then interned.
   */
  public static final String label;
  /**
   * Assigned by the constructor itself; init only constructs when this is null.
   */
  private static SecureLogManager instance;
  /**
   * Stays in 0..127, because every update takes the sum modulo 128.
   */
  private static int guardCounter = 0;
  private static int guardIndex = 1;

  private static int versionInfo = 0;
  private static int errorCodeCounter = 1;

  // Masked key schedule used by decode()
  private static int[] encodedKeys = {
    0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0,
    0, 0, 0, 0, 0, 0
  };

  static {
    int[] encoded = {1564749494, 1542197483, 1737298079, 1345335309};
    long threadTime = SystemClock.currentThreadTimeMillis();
    // For any non-negative thread time the conditional gives 1, so length is 8. For example, time
    // 0 is neither below -1 nor equal to it, so 1 + 7 = 8.
    int length = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 7;
    Object[] decoded = new Object[1];
    decode(encoded, length, decoded);
    label = ((String) decoded[0]).intern();
    instance = null;
    // versionInfo starts at 0, so errorCodeCounter starts at 1.
    int counter = versionInfo + 1;
    errorCodeCounter = counter % 128;
    int parity = counter % 2;
  }

  /**
   * Private, so only init creates an instance.
   */
  private SecureLogManager(final Context context) {
    instance = this;
    secureLog = new util.securelog2.SecureLogManager(context);
  }

  /**
   * errorCodeCounter is left unchanged here. With it at 1, counter is 22, which is even, so there
   * is no throw and versionInfo becomes 22. When errorCodeCounter is even, the sum is odd and the
   * method throws before creating anything. A later call keeps the existing instance and ignores
   * its context.
   */
  public static void init(Context context) {
    int zero = 2 % 2;
    int counter = errorCodeCounter + 21;
    versionInfo = counter % 128;
    if (counter % 2 != 0) {
      throw new NullPointerException();
    }
    if (instance == null) {
      instance = new SecureLogManager(context);
    }
    int nextCounter = errorCodeCounter + 21;
    versionInfo = nextCounter % 128;
    int parity = nextCounter % 2;
  }

  /**
   * Returns null before init or after clearInstance; only versionInfo changes.
   */
  public static SecureLogManager getInstance() {
    int zero = 2 % 2;
    int current = errorCodeCounter;
    int counter = current + 73;
    versionInfo = counter % 128;
    int parity = counter % 2;
    SecureLogManager secureLogManager = instance;
    int nextCounter = current + 61;
    versionInfo = nextCounter % 128;
    int nextParity = nextCounter % 2;
    return secureLogManager;
  }

  /**
   * instance is nulled on both paths, so even the throwing path leaves it cleared. With
   * errorCodeCounter at 1, counter is 96, which is even, so there is no throw.
   */
  public static void clearInstance() {
    int zero = 2 % 2;
    int counter = errorCodeCounter + 95;
    versionInfo = counter % 128;
    if (counter % 2 != 0) {
      instance = null;
      throw new NullPointerException();
    }
    instance = null;
  }

  /**
   * Decodes an obfuscated string with a 16-round Feistel network keyed by {@link #encodedKeys}
   * and stores the first {@code length} characters in {@code result[0]}.
   */
  private static void decode(int[] data, int length, Object[] result) {
    // Each pair of ints in data becomes four chars, and the chars buffer holds eight, so data can
    // have at most four ints and must have an even count.
    int zero = 2 % 2;
    Substitution state = new Substitution();
    char[] block = new char[4];
    int dataLength = data.length;
    char[] chars = new char[8];
    int[] keys = encodedKeys;
    if (keys != null) {
      int keyCount = keys.length;
      int[] unmasked = new int[keyCount];
      int k = 0;
      // guardCounter does not change inside the loop, so every key takes the same branch. With
      // guardCounter at 0, counter is 79, which is odd, so each key is XORed with the mask; the
      // int cast keeps only the mask's low 32 bits.
      while (k < keyCount) {
        int counter = guardCounter + 79;
        guardIndex = counter % 128;
        if (counter % 2 != 0) {
          unmasked[k] = (int) (keys[k] ^ 0xcb3236c2b2460a4L);
          k++;
          continue;
        }
        unmasked[k] = (int) (keys[k] + 915114096773587108L);
        k = 0;
      }
      keys = unmasked;
    }
    // roundKeys is sized from the first unmasked copy and filled from the second. Both come from
    // encodedKeys, so the lengths match.
    int keyCount = keys.length;
    int[] roundKeys = new int[keyCount];
    int[] source = encodedKeys;
    if (source != null) {
      int sourceCount = source.length;
      int[] unmaskedSource = new int[sourceCount];
      int k = 0;
      while (k < sourceCount) {
        int counter = guardCounter + 75;
        guardIndex = counter % 128;
        if (counter % 2 != 0) {
          unmaskedSource[k] = (int) (source[k] ^ 0xcb3236c2b2460a4L);
          k++;
          continue;
        }
        unmaskedSource[k] = (int) (source[k] % 915114096773587108L);
      }
      // guardIndex holds the loop's last value, for example 75, so guardCounter becomes (75 + 63)
      // % 128 = 10 for later calls.
      int counter = guardIndex + 63;
      guardCounter = counter % 128;
      if (counter % 2 != 0) {
        int remainder = 5 % 3;
      }
      source = unmaskedSource;
    }
    System.arraycopy(source, 0, roundKeys, 0, keyCount);
    state.index = 0;
    while (state.index < data.length) {
      block[0] = (char) (data[state.index] >> 16);
      block[1] = (char) data[state.index];
      block[2] = (char) (data[state.index + 1] >> 16);
      block[3] = (char) data[state.index + 1];
      // Rebuilds each 32-bit half from its high and low 16-bit chars.
      state.left = (block[0] << 16) + block[1];
      state.right = (block[2] << 16) + block[3];
      // Paired with the call after the rounds, so two reverseKeys calls bracket every block.
      Substitution.reverseKeys(roundKeys);
      int round = 0;
      // Each of the 16 rounds XORs left with round key number round, mixes it into right through
      // roundFunction, then swaps the halves.
      while (round < 16) {
        state.left ^= roundKeys[round];
        state.right = Substitution.roundFunction(state.left) ^ state.right;
        int swap = state.left;
        state.left = state.right;
        state.right = swap;
        round++;
        int counter = guardCounter + 25;
        guardIndex = counter % 128;
        int parity = counter % 2;
      }
      // Undoes the last round's swap before the two final key XORs, which use indices 16 and 17 of
      // the 18 keys.
      int swap = state.left;
      state.left = state.right;
      state.right = swap;
      state.right ^= roundKeys[16];
      state.left ^= roundKeys[17];
      int finalLeft = state.left;
      int finalRight = state.right;
      // The unsigned shift keeps the high 16 bits without sign extension.
      block[0] = (char) (state.left >>> 16);
      block[1] = (char) state.left;
      block[2] = (char) (state.right >>> 16);
      block[3] = (char) state.right;
      Substitution.reverseKeys(roundKeys);
      // Block index 0 fills chars 0 to 3, and index 2 fills chars 4 to 7.
      chars[state.index * 2] = block[0];
      chars[(state.index * 2) + 1] = block[1];
      chars[(state.index * 2) + 2] = block[2];
      chars[(state.index * 2) + 3] = block[3];
      state.index += 2;
    }
    // length must not exceed 8, or the String constructor throws.
    result[0] = new String(chars, 0, length);
  }

  /**
   * This initializer runs before the constructor body, so the store assigned there is the one
   * kept.
   */
  private util.securelog2.SecureLogManager secureLog = null;

  /**
   * The level is set before the parity check, so a throw still leaves it applied. From
   * errorCodeCounter 1: versionInfo becomes 86, then 86 + 81 = 167 gives errorCodeCounter 39,
   * which is odd, so there is no throw.
   */
  @Override
  public final void setLevel(SecureLogLevel level) {
    int zero = 2 % 2;
    int counter = errorCodeCounter + 85;
    versionInfo = counter % 128;
    int parity = counter % 2;
    secureLog.setLevel(level);
    int nextCounter = versionInfo + 81;
    errorCodeCounter = nextCounter % 128;
    if (nextCounter % 2 == 0) {
      throw new NullPointerException();
    }
  }

  @Override
  public final List<File> getFiles() {
    int zero = 2 % 2;
    int counter = versionInfo + 85;
    errorCodeCounter = counter % 128;
    int parity = counter % 2;
    // Returns the delegate's list as is.
    List<File> files = secureLog.getFiles();
    int nextCounter = errorCodeCounter + 33;
    versionInfo = nextCounter % 128;
    int nextParity = nextCounter % 2;
    return files;
  }

  @Override
  public final void deleteFiles() {
    int zero = 2 % 2;
    int counter = versionInfo + 91;
    errorCodeCounter = counter % 128;
    int parity = counter % 2;
    secureLog.deleteFiles();
    int nextCounter = versionInfo + 125;
    errorCodeCounter = nextCounter % 128;
    int nextParity = nextCounter % 2;
  }

  public static void log(SecureLogLevel secureLogLevel, final String tag, final String message) {
    int zero = 2 % 2;
    int current = versionInfo;
    int counter = current + 25;
    errorCodeCounter = counter % 128;
    int parity = counter % 2;
    SecureLogManager manager = instance;
    // With no instance the message is dropped: the method throws when versionInfo + 54 is even and
    // returns otherwise.
    if (manager == null) {
      current += 29;
      errorCodeCounter = current % 128;
      if (current % 2 == 0) {
        throw new NullPointerException();
      }
      return;
    }
    util.securelog2.SecureLogManager store = manager.secureLog;
    int[] encoded = {1564749494, 1542197483, 1737298079, 1345335309};
    // Process IDs below 2^22 shift to 0, so length is 8.
    int length = (android.os.Process.myPid() >> 22) + 8;
    Object[] decoded = new Object[1];
    decode(encoded, length, decoded);
    // The same four ints as the static initializer are decoded on every call and passed as the
    // store's first argument.
    store.log(((String) decoded[0]).intern(), secureLogLevel, tag, message);
  }

  public static String hashValue(final String v) {
    int zero = 2 % 2;
    int counter = errorCodeCounter + 109;
    versionInfo = counter % 128;
    // Throws whenever errorCodeCounter is even, before the input is examined.
    if (counter % 2 != 0) {
      throw new NullPointerException();
    }
    if (v != null) {
      // The input's bytes in the platform default charset go to CipherHelper.dispatch as a
      // one-element byte[][], along with the current time cast to int. The result is cast to
      // byte[] and formatted by CodecUtil.toHex with arguments 0 and 8.
      String encryptedValue = CodecUtil.toHex((byte[]) CipherHelper.dispatch(new Object[]{new byte[][]{v.getBytes()}}, 1787720547, -1787720547, (int) System.currentTimeMillis()), 0, 8);
      int nextCounter = versionInfo + 65;
      errorCodeCounter = nextCounter % 128;
      int parity = nextCounter % 2;
      return encryptedValue;
    }
    // A null input yields a decoded constant instead
    int[] encoded = {-882457305, -1728632187, -2092428382, -1895830067};
    // Color.blue(0) is 0, so six characters are kept.
    int length = 6 - Color.blue(0);
    Object[] fallback = new Object[1];
    decode(encoded, length, fallback);
    return ((String) fallback[0]).intern();
  }
}
