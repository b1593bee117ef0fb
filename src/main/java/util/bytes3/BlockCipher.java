/*
 * Produces one fixed-size block from an input block and a key. It feeds both, after a mode prefix,
 * into a ByteSink that CipherRegistry builds from the KeyParams given at construction. encrypt,
 * decrypt and hashBlock differ only in the key length they demand and the mode number they pass to
 * prepare (3, 1 and 0). Every call on one instance writes into the same sink, so calls act on that
 * shared state in the order they are made. Length and null errors carry messages built by
 * unscramble.
 */
package util.bytes3;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import util.base.ByteSink;
import util.base.StreamCipher;
import util.codec4.KeyParams;
import util.codec9.Counters;

final class BlockCipher
{
  // Key mixed into every character by unscramble
  private static int charKey = 1708678529;
  /**
   * Created once per instance and reused by every prepare call.
   */
  private final ByteSink sink;
  /**
   * Required length of every input block and of the output array; decrypt also expects a key twice
   * this long.
   */
  private final int blockSize;

  /**
   * A null key is rejected before any sink is made; otherwise the registry picks the sink
   * implementation from the key.
   */
  protected BlockCipher(KeyParams key, int blockSize)
  {
    if (key != null) {
      this.sink = CipherRegistry.createSink(key);
      this.blockSize = blockSize;
    } else {
      long uptimeMillis = SystemClock.uptimeMillis();
      throw new NullPointerException(unscramble(284 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), AndroidCharacter.getMirror('0') - 37, true,
        "", 14 - Color.argb(0, 0, 0, 0)).intern());
    }
  }

  /**
   * Decodes a stored message: shifts each character, rotates the result by
   * {@code rotation} places and optionally reverses it.
   */
  private static String unscramble(int shift, int rotation, boolean reverse, String data, int length)
  {
    // A null data leaves chars null, so any positive length fails on the first read; length must
    // also not exceed the length of data.
    char[] chars = data == null ? null : data.toCharArray();
    Counters counters = new Counters();
    char[] result = new char[length];
    counters.index = 0;
    while (counters.index < length) {
      counters.current = chars[counters.index];
      result[counters.index] = (char) (counters.current + shift);
      // The long XOR is narrowed to its low 32 bits, and the compound subtraction wraps the result
      // back into a char.
      result[counters.index] -= (int) (charKey ^ 0x5076e4f065d85d40L);
      counters.index++;
    }
    // Rotates left by rotation places: with length 5 and "abcde", rotation 2 moves "ab" to the
    // end, giving "cdeab". A rotation above length makes arraycopy throw.
    if (rotation > 0) {
      counters.rotation = rotation;
      char[] copy = new char[length];
      System.arraycopy(result, 0, copy, 0, length);
      System.arraycopy(copy, 0, result, length - counters.rotation, counters.rotation);
      System.arraycopy(copy, counters.rotation, result, 0, length - counters.rotation);
    }
    // Reversal runs after rotation, so "cdeab" becomes "baedc".
    if (reverse) {
      char[] reversed = new char[length];
      counters.index = 0;
      while (counters.index < length) {
        reversed[counters.index] = result[length - counters.index - 1];
        counters.index++;
      }
      result = reversed;
    }
    return new String(result);
  }

  protected final byte[] encrypt(byte[] bytes, byte[] keyBytes)
  {
    // The input must be exactly blockSize bytes.
    if (bytes.length != this.blockSize)
      throw new IllegalArgumentException(unscramble(Color.green(0) + 292, 2 - Gravity.getAbsoluteGravity(0, 0), false,
        "", android.os.Process.getGidForName("") + 17).intern());
    // Here the key length is fixed at 32 bytes whatever blockSize is.
    if (keyBytes.length != 32) {
      int shift = TextUtils.indexOf("", '0') + 294;
      int rotation = 18 - Color.green(0);
      long elapsedRealtime = SystemClock.elapsedRealtime();
      throw new IllegalArgumentException(unscramble(shift, rotation, true,
        "", 21 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern());
    }
    return prepare(3, bytes, keyBytes);
  }

  protected final byte[] decrypt(byte[] bytes, byte[] keyBytes)
  {
    if (bytes.length != this.blockSize)
      throw new IllegalArgumentException(unscramble((android.os.Process.myPid() >> 22) + 292, Color.rgb(0, 0, 0) + 16777218, false,
        "", AndroidCharacter.getMirror('0') - 32).intern());
    // With blockSize 16 the key must be 32 bytes; with 32 it must be 64.
    if (keyBytes.length != this.blockSize * 2) {
      throw new IllegalArgumentException(unscramble(291 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), 6 - (ViewConfiguration.getWindowTouchSlop() >> 8), true,
        "", 15 - TextUtils.indexOf("", "", 0, 0)).intern());
    }
    return prepare(1, bytes, keyBytes);
  }

  protected final byte[] hashBlock(byte[] bytes, byte[] keyBytes)
  {
    if (bytes.length != this.blockSize)
      throw new IllegalArgumentException(unscramble((android.os.Process.getThreadPriority(0) + 20 >> 6) + 292, 2 - View.MeasureSpec.getMode(0), false,
        "", 16 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());
    // Here the key must be the same length as the block.
    if (keyBytes.length != this.blockSize) {
      int shift = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 291;
      int rotation = TextUtils.indexOf("", "", 0) + 6;
      float maxVolume = AudioTrack.getMaxVolume();
      throw new IllegalArgumentException(unscramble(shift, rotation, true,
        "", (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 14).intern());
    }
    return prepare(0, bytes, keyBytes);
  }

  /**
   * Feeds the mode prefix, the input and the key into the sink and returns
   * one block of output.
   */
  private byte[] prepare(int mode, byte[] bytes, byte[] keyBytes)
  {
    // The mode is encoded into blockSize bytes by ObjectBytes, so the sink sees prefix, input and
    // key in that order; changing the order changes every output.
    byte[] result = ObjectBytes.toBytes(mode, this.blockSize);
    this.sink.update(result, 0, result.length);
    this.sink.update(bytes, 0, bytes.length);
    this.sink.update(keyBytes, 0, keyBytes.length);
    byte[] output = new byte[this.blockSize];

    // Stream ciphers are read through output and other sinks through finish; either way the result
    // lands in a fresh array of blockSize bytes.
    if ((this.sink instanceof StreamCipher)) {
      ((StreamCipher)this.sink).output(output, 0, output.length);
    } else {
      this.sink.finish(output, 0);
    }
    return output;
  }
}
