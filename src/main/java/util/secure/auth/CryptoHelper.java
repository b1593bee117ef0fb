/*
 * Builds byte payloads, encrypts them with a Crypter that CipherEntry.forKey picks for a secure
 * key, and returns the result as Base64 without line wraps. encrypt derives a key from an
 * activation key and joins PIN, seed prefix and two arrays through buildBlock. encryptToParts
 * encrypts a prefix plus two arrays and splits the output in two. encryptChunks encrypts a digest
 * of string chunks. toText and decodeText supply message and charset strings. Every method updates
 * static counters kept modulo 128 and branches on their parity; only toText takes a lock.
 */
package util.secure.auth;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.util.SecureString;

import util.codec.KeyDeriver;
import util.sdk.core.params.CipherParams;
import util.text.ByteSink;
import util.auth5.AuthException;
import util.auth.crypto.CipherHelper;

class CryptoHelper {
  /**
   * Always in 0..127: each update takes a non-negative sum modulo 128.
   */
  private static int stateIndex;
  private static int stateCounter;
  /**
   * Source bytes read by decodeText; initDefaults sets it to an empty array.
   */
  public static byte[] sharedBytes;
  /**
   * Round-key table cloned by toText on each call; initTables sets it.
   */
  private static int[] tables;
  /**
   * Starts at 0 and is set to 12 by initDefaults during class initialization.
   */
  public static int DEFAULT_MODE = 0;
  private static int flags;
  private static int stateFlag;

  static {
    stateIndex = 1;
    sharedBytes = null;
    initTables();
    initDefaults();
    flags = 0;
    stateFlag = 1;
    int next = stateCounter + 31;
    stateIndex = next % 128;
    int parity = next % 2;
  }

  /**
   * Concatenates data, data2 (optional), data3 and data4 (optional) into one new array, in that
   * order.
   */
  private static byte[] buildBlock(byte[] data, byte[] data2, byte[] data3, byte[] data4) {
    int zero = 2 % 2;
    int flagsValue = flags;
    int common = flagsValue & 0x11;
    int other = flagsValue ^ 0x11 | common;
    // By the identity (a & b) + (a | b) = a + b this equals flags + 17.
    int sum = (common & other) + (common | other);
    stateFlag = sum % 128;
    if (sum % 2 != 0) {
      int next = stateCounter + 103;
      stateIndex = next % 128;
      int parity = next % 2;
    }
    // ~-~n equals n + 2, so the starting size is data.length + data3.length.
    int bsSize = data.length - ~-~data3.length - 2;
    if (data2 != null) {
      int counter = stateCounter;
      int next = counter + 113;
      stateIndex = next % 128;
      int parity = next % 2;
      int common2 = flagsValue & 0x19;
      int shifted = (flagsValue ^ 0x19 | common2) << 1;
      int negated = -(~common2 & (flagsValue | 0x19));
      // Equals flags + 25; its parity picks the branch below.
      int sum2 = ((shifted | negated) << 1) - (shifted ^ negated);
      stateFlag = sum2 % 128;
      if (sum2 % 2 == 0) {
        counter += 49;
        stateIndex = counter % 128;
        int parity2 = counter % 2;
        bsSize %= data2.length;
      } else {
        int length = data2.length;
        int both = bsSize & length;
        int shiftedSize = (bsSize ^ length | both) << 1;
        int negatedSize = -((bsSize | length) & ~both);
        // 2(a | b) - (a ^ b) equals a + b, so this adds data2.length to the size.
        bsSize = ((shiftedSize | negatedSize) << 1) - (negatedSize ^ shiftedSize);
      }
    }
    if (data4 != null) {
      int next = stateIndex + 33;
      int counter = stateCounter = next % 128;
      int parity = next % 2;
      int low = flagsValue & 3;
      int mixed = ((flagsValue ^ 3 | low) << 1) - (~low & (flagsValue | 3));
      stateFlag = mixed % 128;
      int parity2 = mixed % 2;
      int length = data4.length;
      // (a & b) * 2 + (a ^ b) equals a + b, adding data4.length.
      bsSize = ((bsSize & length) << 1) + (~length & bsSize | ~bsSize & length);
      int next2 = counter + 15;
      stateIndex = next2 % 128;
      int parity3 = next2 % 2;
      int either = flagsValue | 0x2d;
      int doubled = either << 1;
      int negated = -(~(flagsValue & 0x2d) & either);
      int sum2 = ((doubled | negated) << 1) - (negated ^ doubled);
      stateFlag = sum2 % 128;
      int parity4 = sum2 % 2;
    }

    byte[] block = new byte[bsSize];
    System.arraycopy(data, 0, block, 0, data.length);
    int far = data.length;

    if (data2 != null) {
      int flagState = stateFlag;
      int next = ((flagState | 0xa) << 1) - (flagState ^ 0xa) - 1;
      flags = next % 128;
      if (next % 2 != 0) {
        int next2 = stateCounter + 81;
        stateIndex = next2 % 128;
        int parity = next2 % 2;
        System.arraycopy(data2, 0, block, far, data2.length);
        far %= data2.length;
      } else {
        int next2 = stateIndex + 91;
        stateCounter = next2 % 128;
        int parity = next2 % 2;
        System.arraycopy(data2, 0, block, far, data2.length);
        int length = data2.length;
        // Same identity: far becomes far + data2.length, the offset just past data2.
        far = ((far | length) << 1) - ~-(~far & length | ~length & far) - 1;
      }
    } else {
      int next = stateIndex + 77;
      stateCounter = next % 128;
      int parity = next % 2;
    }

    System.arraycopy(data3, 0, block, far, data3.length);
    int data3Length = -(-data3.length);
    // (a & b) - ~(a | b) - 1 equals a + b, so data4 starts right after data3.
    int end = (far & data3Length) - ~(far | data3Length) - 1;

    if (data4 != null) {
      int next = stateIndex + 65;
      stateCounter = next % 128;
      int parity = next % 2;
      int flagState = stateFlag;
      int common2 = flagState & 0x77;
      int shifted = (flagState ^ 0x77 | common2) << 1;
      int negated = -((flagState | 0x77) & ~common2);
      int sum2 = ((shifted | negated) << 1) - (negated ^ shifted);
      flags = sum2 % 128;
      int parity2 = sum2 % 2;
      System.arraycopy(data4, 0, block, end, data4.length);
      int next2 = flags + 37;
      stateFlag = next2 % 128;
      int parity3 = next2 % 2;
    }

    int flagsNow = flags;
    // Equals flags + 99; the block is returned only when that is odd, that is when flags is even.
    int result = ((flagsNow | 0x63) << 1) - (~flagsNow & 0x63 | flagsNow & ~0x63);
    stateFlag = result % 128;
    if (result % 2 != 0) {
      return block;
    }
    int next = stateCounter + 71;
    stateIndex = next % 128;
    int parity = next % 2;
    ((CryptoHelper) null).superHashCode();
    throw null;
  }

  /**
   * pin, activationKey, b0 and b2 must be non-null or AuthException code 2 is thrown; the key
   * comes from activationKey with salt b2 followed by b0, and the block joins pin, seedPrefix, b2
   * and b1.
   */
  public static String encrypt(SecureString pin, SecureString activationKey, int iterations, byte[] b0, byte[] b1, byte[] b2, SecureString seedPrefix, SecureString otpAuthKey)
      throws AuthException {
    int zero = 2 % 2;
    int index = stateIndex;
    int next = index + 57;
    int counter = next % 128;
    stateCounter = counter;
    int parity = next % 2;
    int flagsValue = flags;
    int common = flagsValue & 0x4b;
    int other = -(-(flagsValue ^ 0x4b | common));
    // Equals flags + 75; an even value throws NullPointerException before any input is checked.
    int sum = (common & other) + (other | common);
    int flagState = sum % 128;
    stateFlag = flagState;
    if (sum % 2 == 0) {
      index += 85;
      stateCounter = index % 128;
      int parity2 = index % 2;
      throw null;
    }
    if (pin != null) {
      counter += 91;
      int indexNow = counter % 128;
      stateIndex = indexNow;
      int parity2 = counter % 2;
      int toggled = flagState & ~0x13 | ~flagState & 0x13;
      int carry = (flagState & 0x13) << 1;
      int sum2 = ((toggled | carry) << 1) - (carry ^ toggled);
      int flagsNow = sum2 % 128;
      flags = flagsNow;
      int parity3 = sum2 % 2;
      if (activationKey != null) {
        flagsNow += 78;
        int mixed = ~flagsNow + (flagsNow << 1);
        stateFlag = mixed % 128;
        if (mixed % 2 == 0) {
          indexNow += 41;
          stateCounter = indexNow % 128;
          int parity4 = indexNow % 2;
          throw null;
        }
        if (b0 != null && b2 != null) {
          // Salt layout: b2 bytes first, then b0; e.g. 8 and 4 bytes give a 12-byte salt.
          byte[] merged = new byte[b2.length + b0.length];
          System.arraycopy(b2, 0, merged, 0, b2.length);
          System.arraycopy(b0, 0, merged, b2.length, b0.length);
          byte[] keys = KeyDeriver.derive(CipherParams.DEFAULT, activationKey.toByteArray(), merged, iterations, 16);
          // seedPrefix fills buildBlock's optional second slot and b1 its optional last slot.
          byte[] block = buildBlock(pin.toByteArray(), seedPrefix.toByteArray(), b2, b1);
          Crypter cipher = CipherEntry.forKey(otpAuthKey);
          byte[] encrypted = cipher.compute(keys, block, 16);
          String result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
          int finalState = stateFlag;
          int finalCommon = finalState & 0x4b;
          int finalOther = -(-(finalState ^ 0x4b | finalCommon));
          // XOR plus doubled AND is addition, so this is stateFlag + 75.
          int finalSum = (finalCommon ^ finalOther) + ((finalOther & finalCommon) << 1);
          flags = finalSum % 128;
          if (finalSum % 2 != 0) {
            // When finalSum is odd, the division by zero throws ArithmeticException first; only an
            // even finalSum returns.
            int trap = 10 / 0;
            return result;
          }
          int next2 = stateIndex + 113;
          stateCounter = next2 % 128;
          int parity4 = next2 % 2;
          return result;
        }
      }
    }
    // makeMeasureSpec(0, 0) yields 0, so 56 characters are requested.
    throw new AuthException(2, toText(new int[]{}, View.MeasureSpec.makeMeasureSpec(0, 0) + 56).intern());
  }

  // Decodes an embedded string with the block cipher kept in CipherHelper.
  private static String toText(int[] shorts, int length) {
    // Each pair of ints is one 64-bit block: 16 rounds XOR left with a round key, mix it into
    // right through CipherHelper.round and swap, then the last swap is undone and keys 16 and 17
    // are XORed in. keys needs at least 18 entries, shorts an even length, and length at most
    // twice shorts.length, or the String constructor throws.
    String text;
    // CipherHelper.index, left and right are static fields, so the lock keeps concurrent decodes
    // from overwriting each other's state.
    synchronized (CipherHelper.LOCK) {
      char[] chars = new char[4];
      char[] out = new char[shorts.length << 1];
      int[] keys = tables.clone();
      CipherHelper.index = 0;
      while (CipherHelper.index < shorts.length) {
        chars[0] = (char) (shorts[CipherHelper.index] >> 16);
        chars[1] = (char) shorts[CipherHelper.index];
        chars[2] = (char) (shorts[CipherHelper.index + 1] >> 16);
        chars[3] = (char) shorts[CipherHelper.index + 1];

        CipherHelper.left = (chars[0] << 16) + chars[1];
        CipherHelper.right = (chars[2] << 16) + chars[3];

        CipherHelper.reverse(keys);

        for (int i = 0; i < 16; i++) {
          CipherHelper.right = CipherHelper.round(CipherHelper.left ^= keys[i]) ^ CipherHelper.right;
          int temp = CipherHelper.left;
          CipherHelper.left = CipherHelper.right;
          CipherHelper.right = temp;
        }
        int temp = CipherHelper.left;
        CipherHelper.left = CipherHelper.right;
        CipherHelper.right = temp;

        CipherHelper.right = temp ^ keys[16];
        CipherHelper.left ^= keys[17];

        int reverseL = CipherHelper.left;
        int reverseR = CipherHelper.right;
        chars[0] = (char) (CipherHelper.left >>> 16);
        chars[1] = (char) CipherHelper.left;
        chars[2] = (char) (CipherHelper.right >>> 16);
        chars[3] = (char) CipherHelper.right;

        CipherHelper.reverse(keys);
        // Each block writes four chars, so out grows by four while index advances by two.
        out[CipherHelper.index << 1] = chars[0];
        out[(CipherHelper.index << 1) + 1] = chars[1];
        out[(CipherHelper.index << 1) + 2] = chars[2];
        out[(CipherHelper.index << 1) + 3] = chars[3];
        CipherHelper.index += 2;
      }
      text = new String(out, 0, length);
    }
    return text;
  }

  public static String[] encryptToParts(byte[] b0, byte[] b1, byte[] b2, int outputLength, SecureString key)
      throws AuthException {
    try {
      int zero = 2 % 2;
      int next = stateFlag + 55;
      flags = next % 128;
      int parity = next % 2;
      String[] result;
      try {
        // TextUtils.lastIndexOf on an empty string returns -1, so 14 characters are requested.
        String prefix = toText(new int[]{}, 13 - TextUtils.lastIndexOf("", '0', 0)).intern();
        int[] charsetData = {};
        float minVolume = AudioTrack.getMinVolume();
        // The charset name for getBytes; a minimum volume of 0.0 gives length 5.
        byte[] prefixBytes = prefix.getBytes(toText(charsetData, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 5)
            .intern());
        int prefixLength = prefixBytes.length;
        int b0Length = b0.length;
        int common = prefixLength & b0Length;
        // Equals prefixLength + b0Length, and the array size adds b1Length the same way.
        int combined = common - ~(prefixLength ^ b0Length | common) - 1;
        int b1Length = b1.length;
        byte[] block = new byte[(combined & b1Length) + (b1Length | combined)];
        System.arraycopy(prefixBytes, 0, block, 0, prefixBytes.length);
        System.arraycopy(b0, 0, block, prefixBytes.length, b0.length);
        // b1 goes right after b0, at offset prefixLength + b0Length.
        System.arraycopy(b1, 0, block, prefixBytes.length - ~b0.length - 1, b1.length);
        Crypter cipher = CipherEntry.forKey(key);
        // b2 is passed to the cipher along with the block and outputLength.
        byte[] encrypted = cipher.compute(b2, block, outputLength);
        if (encrypted == null) {
          int[] messageData = {};
          long uptimeMillis = SystemClock.uptimeMillis();
          // With a positive uptime the message length is 31; the reflectively built Exception is
          // caught below and reported as AuthException code 1.
          String message = toText(messageData, 32 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern();
          Throwable failure;
          try {
            Object[] arguments = {message};
            Class<?>[] parameterTypes = {String.class};
            failure = Exception.class.getDeclaredConstructor(parameterTypes).newInstance(arguments);
          } catch (Throwable e) {
            // Reflection wraps constructor failures, so the underlying cause is rethrown when
            // present.
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
          throw failure;
        }
        result = new String[2];
        // Odd outputLength drops the last byte: 33 gives two 16-byte halves from bytes 0..31.
        int half = outputLength / 2;
        byte[] part = new byte[half];
        System.arraycopy(encrypted, 0, part, 0, half);
        result[0] = Base64.encodeToString(part, Base64.NO_WRAP);
        System.arraycopy(encrypted, half, part, 0, half);
        result[1] = Base64.encodeToString(part, Base64.NO_WRAP);
      } catch (Exception error) {
        String message;
        try {
          Class<?> exceptionClass = Exception.class;
          byte zeroByte = (byte) 0;
          byte zeroCopy = zeroByte;
          // decodeText(0, 0, 0) names a no-argument method of Exception that is invoked on the
          // error, and its String result becomes the AuthException message.
          message = (String) exceptionClass.getMethod(decodeText(zeroByte, zeroCopy, zeroCopy), (Class<?>[]) null)
              .invoke(error, (Object[]) null);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        throw new AuthException(1, message);
      }
      int flagsValue = flags;
      int either = flagsValue | 0x55;
      // Equals flags + 85; the parts are returned only when it is odd.
      int mixed = (either << 1) - (~(flagsValue & 0x55) & either);
      stateFlag = mixed % 128;
      if (mixed % 2 == 0) {
        throw null;
      }
      return result;
    } catch (Throwable thrown) {
      // rethrow lets any Throwable, checked or not, escape unchanged although only AuthException
      // is declared.
      throw rethrow(thrown);
    }
  }

  /**
   * Hashes each chunk's bytes into a ByteSink, writes the digest after a fixed prefix, and
   * encrypts that block with key, passing data and digestSize to the cipher; a failure at any step
   * becomes AuthException code 1.
   */
  public static String encryptChunks(byte[] data, String[] chunks, SecureString key) throws AuthException {
    try {
      int zero = 2 % 2;
      Exception failure;
      prepare: {
        ByteSink hasher;
        int digestSize;
        byte[] prefixBytes;
        byte[] block;
        try {
          hasher = new ByteSink();
          digestSize = hasher.getOutputSize();
          // Color.blue(0) is 0, so 17 characters are requested; fade durations below 65536 give
          // charset length 5.
          prefixBytes = toText(new int[]{}, 17 - Color.blue(0)).intern()
              .getBytes(toText(new int[]{},
              5 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern());
          int prefixLength = prefixBytes.length;
          int sizePlusOne = -~-(-digestSize);
          block = new byte[-2 - ~(((prefixLength | sizePlusOne) << 1) - (prefixLength ^ sizePlusOne))];
          System.arraycopy(prefixBytes, 0, block, 0, prefixBytes.length);
        } catch (Exception e) {
          failure = e;
          break prepare;
        }
        int startState = stateFlag;
        int startShifted = (startState ^ 0x53 | startState & 0x53) << 1;
        int startNegated = -(0x53 & ~startState | startState & ~0x53);
        int startSum = (startShifted & startNegated) + (startNegated | startShifted);
        flags = startSum % 128;
        int startParity = startSum % 2;
        int chunk = 0;
        while (true) {
          hashing: {
            String result;
            try {
              // While chunks remain, control jumps past this block to hash the next chunk; an
              // empty array finalizes at once.
              if (chunk < chunks.length) {
                break hashing;
              }
              // The digest is written right after the prefix, filling the block to its end.
              hasher.doFinal(block, prefixBytes.length);
              Crypter cipher = CipherEntry.forKey(key);
              byte[] encrypted = cipher.compute(data, block, digestSize);
              result = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            } catch (Exception e) {
              failure = e;
              break;
            }
            int endState = stateFlag;
            int endCommon = endState & 0x77;
            int endShifted = (endState ^ 0x77 | endCommon) << 1;
            int endNegated = -((endState | 0x77) & ~endCommon);
            // Equals flags + 119; the result is returned only when it is even.
            int endSum = (endShifted & endNegated) + (endNegated | endShifted);
            flags = endSum % 128;
            if (endSum % 2 != 0) {
              throw null;
            }
            return result;
          }
          int flagsValue = flags;
          // Equals flags + 11; its parity picks one of the two hashing branches below.
          int next = (flagsValue & 0xc) + (flagsValue | 0xc) - 1;
          stateFlag = next % 128;
          if (next % 2 == 0) {
            try {
              byte[] bytes = chunks[chunk]
                  .getBytes(toText(new int[]{},
                  Color.argb(0, 0, 0, 0) + 5).intern());
              hasher.update(bytes, 0, bytes.length);
              chunk += 57;
              chunk = ~chunk + (chunk << 1);
            } catch (Exception e) {
              failure = e;
              break;
            }
          } else {
            try {
              byte[] bytes = chunks[chunk]
                  .getBytes(toText(new int[]{},
                  5 - View.combineMeasuredStates(0, 0)).intern());
              hasher.update(bytes, 0, bytes.length);
              // Moves on to the next chunk in array order.
              chunk++;
            } catch (Exception e) {
              failure = e;
              break;
            }
          }
        }
      }
      String message;
      try {
        Class<?> exceptionClass = Exception.class;
        byte zeroByte = (byte) 0;
        byte zeroCopy = zeroByte;
        message = (String) exceptionClass.getMethod(decodeText(zeroByte, zeroCopy, zeroCopy), (Class<?>[]) null)
            .invoke(failure, (Object[]) null);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        if (cause != null) {
          throw cause;
        }
        throw e;
      }
      throw new AuthException(1, message);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  static void initDefaults() {
    int zero = 2 % 2;
    // Places stateCounter at (stateIndex + 99) % 128 and stateIndex 19 further on; an even
    // stateIndex makes next2 even and throws NullPointerException.
    int next = stateIndex + 99;
    int counter = stateCounter = next % 128;
    int parity = next % 2;
    sharedBytes = new byte[]{};
    DEFAULT_MODE = 12;
    int next2 = counter + 19;
    stateIndex = next2 % 128;
    if (next2 % 2 == 0) {
      throw null;
    }
  }

  // Decodes a short string from sharedBytes.
  private static String decodeText(byte b, short s, short s1) {
    int zero = 2 % 2;
    int index = stateIndex;
    int next = index + 37;
    stateCounter = next % 128;
    int parity = next % 2;
    // First output byte is 116 - 3b; each later byte is the previous one plus the next source byte
    // plus 2.
    int value = 116 - b * 3;
    int current = 3 - s1 * 3;
    byte[] source = sharedBytes;
    // The output holds 3s + 8 bytes, so s = 0 gives 8.
    int size = s * 3;
    byte[] b1 = new byte[size + 8];
    int last = size + 7;
    decode: {
      int delta;
      int cursor;
      int pos;
      // With no source the first byte is written in the loop as current + last + 2.
      if (source == null) {
        index += 107;
        stateCounter = index % 128;
        int parity2 = index % 2;
        delta = last;
        cursor = current;
        pos = 0;
      } else {
        pos = 0;
        // Reading starts at index 4 - 3 * s1 of sharedBytes, so it must hold that many bytes plus
        // the output length.
        current++;
        b1[pos] = (byte) value;
        if (pos == last) {
          break decode;
        }
        pos++;
        delta = source[current];
        cursor = current;
        current = value;
      }
      while (true) {
        current = current + delta + 2;
        int next2 = stateCounter + 103;
        stateIndex = next2 % 128;
        int parity2 = next2 % 2;
        cursor++;
        b1[pos] = (byte) current;
        if (pos == last) {
          break;
        }
        pos++;
        delta = source[cursor];
      }
    }
    // The String(byte[], int) constructor uses 0 as each char's high byte, so every char is in
    // 0..255.
    return new String(b1, 0);
  }

  static void initTables() {
    tables = new int[]{};
  }

  /**
   * The unchecked cast to T lets a checked Throwable be thrown without being declared; the
   * RuntimeException return type only lets callers write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private int superHashCode() {
    return super.hashCode();
  }
}
