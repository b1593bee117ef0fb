/*
 * Maps between names and the four KeyParams constants, and builds the ByteSink that matches a
 * KeyParams. The static block first sets pushKey through initKeys, then fills keyTable and
 * nameTable with names produced by decode, which needs pushKey. lookup and nameOf read those
 * tables, and createSink compares the key against each constant in turn. All three throw
 * IllegalArgumentException with the key appended when nothing matches.
 */
package util.bytes3;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.Map;

import util.base.ByteSink;
import util.codec4.KeyParams;
import util.codec9.BitPermuter;

final class CipherRegistry
{
  /**
   * Maps a name to its parameters; read by lookup.
   */
  private static Map<String, KeyParams> keyTable;
  /**
   * Maps parameters back to a name; read by nameOf.
   */
  private static Map<KeyParams, String> nameTable;

  static
  {
    // Must run before the first decode call, since decode mixes pushKey into every character.
    initKeys();
    keyTable = new HashMap();
    nameTable = new HashMap();

    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
    keyTable.put(decode("",
      (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1).intern(),
      util.auth11.KeyConstants.basicDigestParams);
    float minVolume = AudioTrack.getMinVolume();
    keyTable.put(decode("",
      (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1).intern(),
      util.auth11.KeyConstants.stringDecoderParams);
    keyTable.put(decode("",
      -MotionEvent.axisFromString("")).intern(),
      util.auth11.KeyConstants.blockEngine128Params);
    keyTable.put(decode("",
      1 - View.combineMeasuredStates(0, 0)).intern(),
      util.auth11.KeyConstants.blockEngine256Params);

    nameTable.put(util.auth11.KeyConstants.basicDigestParams,
      decode("",
      -android.os.Process.getGidForName("")).intern());
    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    nameTable.put(util.auth11.KeyConstants.stringDecoderParams,
      decode("",
      elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1).intern());
    nameTable.put(util.auth11.KeyConstants.blockEngine128Params,
      decode("",
      View.getDefaultSize(0, 0) + 1).intern());
    long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
    nameTable.put(util.auth11.KeyConstants.blockEngine256Params,
      decode("",
      1 - (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1)).intern());
  }

  /**
   * Decodes a stored name; the first four decoded characters only serve as
   * the mask and are not part of the result.
   */
  private static String decode(String data, int seed)
  {
    char[] chars = data == null ? null : data.toCharArray();
    BitPermuter permuter = new BitPermuter();
    // permute receives the XOR of pushKey and a constant as a long; the same value is reused below
    // as the per-position multiplier.
    char[] decoded = BitPermuter.permute(pushKey ^ 0x67cddeefdd9ff155L, chars, seed);
    permuter.index = 4;
    // Characters from index 4 on are unmasked. Index 9 uses decoded[1] and offset 5, so it is
    // XORed with decoded[1] and with 5 times the key value, truncated to a char. Fewer than four
    // decoded characters makes the String constructor throw.
    while (permuter.index < decoded.length) {
      permuter.offset = permuter.index - 4;
      decoded[permuter.index] = (char) (int) (decoded[permuter.index] ^ decoded[permuter.index % 4]
        ^ permuter.offset * (pushKey ^ 0x67cddeefdd9ff155L));
      permuter.index++;
    }
    return new String(decoded, 4, decoded.length - 4);
  }

  static KeyParams lookup(String key)
  {
    // A missing name yields null here and falls through to the exception.
    KeyParams result = (KeyParams)keyTable.get(key);
    if (result != null) {
      return result;
    }
    throw new IllegalArgumentException(decode("",
      -TextUtils.lastIndexOf("", '0', 0)).intern() + key);
  }

  static String nameOf(KeyParams key)
  {
    // Same pattern as lookup, in the reverse direction.
    String result = (String)nameTable.get(key);
    if (result != null) {
      return result;
    }
    throw new IllegalArgumentException(decode("",
      1 - (android.os.Process.myPid() >> 22)).intern() + key);
  }

  static ByteSink createSink(KeyParams key)
  {
    // The checks run in a fixed order with isEqual, and the first match wins; each call returns a
    // new sink.
    if (key.isEqual(util.auth11.KeyConstants.basicDigestParams))
      return new util.core.impl.BasicDigest();
    if (key.isEqual(util.auth11.KeyConstants.stringDecoderParams))
      return new util.text.StringDecoder();
    if (key.isEqual(util.auth11.KeyConstants.blockEngine128Params))
      return new util.text.BlockEngine(128);
    if (key.isEqual(util.auth11.KeyConstants.blockEngine256Params))
      return new util.text.BlockEngine(256);
    throw new IllegalArgumentException(decode("",
      -TextUtils.lastIndexOf("", '0')).intern() + key);
  }

  /**
   * Has no initializer, so the value set by initKeys in the static block is kept; adding one would
   * reset it after the tables were built.
   */
  private static long pushKey;

  // Sets the key used by decode
  static void initKeys()
  {
    pushKey = 7299918206049824356L;
  }
}
