/*
 * Builds a fixed, read-only table of four entries, each pairing an int code with a string, under
 * keys made of a decoded text plus three numbers. The static initializer fills the decoding tables
 * first, then decodes each key and value with decodeBytes (a chained byte walk) or decodeChars (a
 * 16-round Feistel block decode), joins each key with decodeKey, and freezes the map. onError
 * rebuilds a key the same way from its arguments and returns the matching entry, or null if none
 * matches. getCode and toString hand back the two fields of an entry. Every static method also
 * advances shared counters kept within 0 to 127 by a modulo 128.
 */
package util.bytes3;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.codec9.Mode;
import util.codec9.Substitution;

/**
 * Instances come only from the static initializer through the private constructor, so the
 * registry's four entries are the only ones.
 */
final class ErrorRegistry implements BoundsProvider {
   /**
    * Rotating counters, each set to a sum modulo 128 inside the decode loops, so they stay in 0 to
    * 127.
    */
   private static int rotationA = 0;
   private static int rotationB = 1;
   /**
    * Masked values: each is used as (value ^ 0x340c609d8610e71eL) cast to int, so only the low 32
    * bits of the long constant take effect.
    */
   private static int keyA;
   private static int keyB;
   private static int offsetA;
   /**
    * Filled by initTables; decodeBytes and decodeChars read them, so initTables has to run before
    * either is called.
    */
   private static int[] intTable;
   private static short[] shortTable;
   private static byte[] byteTable;
   /**
    * Code returned by getCode; the initializer gives each of the four entries a different value.
    */
   private final int print;
   /**
    * Decoded string returned by toString.
    */
   private final String security;
   /**
    * Assigned once, at the end of the static initializer, to an unmodifiable view, so callers
    * cannot add or remove entries.
    */
   private static final Map<String, ErrorRegistry> registry;
   /**
    * Counters shared with the instance methods; each call rewrites one from the other plus an
    * offset, modulo 128.
    */
   private static int versionCounter;
   private static int errorCounter;

   private ErrorRegistry(int print, String security) {
      this.print = print;
      this.security = security;
   }

   /**
    * The three ints go to decodeKey in the same order as in the static initializer, so a lookup
    * matches only when text, line, column and code all agree with an entry.
    */
   protected static ErrorRegistry onError(String errMsg, int ln, int col, int errCode) {
      int parity = 2 % 2;
      int counter = errorCounter + 23;
      versionCounter = counter % 128;
      int counterParity = counter % 2;
      if (errMsg != null) {
         // Map.get returns null when no entry has this key, and onError passes that null to the
         // caller.
         ErrorRegistry entry = registry.get(decodeKey(errMsg, ln, col, errCode));
         int next = errorCounter + 47;
         versionCounter = next % 128;
         int nextParity = next % 2;
         return entry;
      }
      // A null message cannot form a key, so this path decodes a message with decodeBytes and
      // throws NullPointerException instead of returning.
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      int messageLength = -22 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
      long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      byte mask = (byte) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 100);
      double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
      // convertQuartSecToDecDegrees(0) is 0.0, so the comparison adds nothing and firstChar is
      // 122817909.
      int firstChar = 122817909 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
      int start = -1561029901 - Color.alpha(0);
      short delta = (short) (TextUtils.lastIndexOf("", '0') + 29);
      Object[] out = new Object[1];
      decodeBytes(messageLength, mask, firstChar, start, delta, out);
      String message = ((String) out[0]).intern();
      throw new NullPointerException(message);
   }

   @Override
   public final int getCode() {
      int parity = 2 % 2;
      int next = versionCounter + 125;
      int counter = errorCounter = next % 128;
      int nextParity = next % 2;
      // Reads the field; the counter updates around it do not change the returned code.
      int print = this.print;
      int after = counter + 63;
      versionCounter = after % 128;
      int afterParity = after % 2;
      return print;
   }

   /**
    * Joins key, line, column and point with a separator between each, e.g. key "k" with 32, 16, 67
    * gives "k", separator, "32", separator, "16", separator, "67".
    */
   private static String decodeKey(String key, int line, int column, int point) {
      int parity = 2 % 2;
      int counter = versionCounter + 57;
      errorCounter = counter % 128;
      int counterParity = counter % 2;
      if (key != null) {
         StringBuilder builder = new StringBuilder().append(key);
         int[] firstSeparatorData = {293332974, -1704753259};
         // makeMeasureSpec(0, 0) is 0, so the length is 1 and only the first char of the decoded
         // block is kept.
         int firstSeparatorLength = 1 - View.MeasureSpec.makeMeasureSpec(0, 0);
         Object[] firstSeparatorOut = new Object[1];
         decodeChars(firstSeparatorData, firstSeparatorLength, firstSeparatorOut);
         StringBuilder withLine = builder.append(((String) firstSeparatorOut[0]).intern()).append(line);
         // All three separator decodes use the same data and length 1, so the three separators
         // match.
         int[] secondSeparatorData = {293332974, -1704753259};
         int secondSeparatorLength = 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
         Object[] secondSeparatorOut = new Object[1];
         decodeChars(secondSeparatorData, secondSeparatorLength, secondSeparatorOut);
         StringBuilder withColumn = withLine.append(((String) secondSeparatorOut[0]).intern()).append(column);
         int[] thirdSeparatorData = {293332974, -1704753259};
         int thirdSeparatorLength = Color.green(0) + 1;
         Object[] thirdSeparatorOut = new Object[1];
         decodeChars(thirdSeparatorData, thirdSeparatorLength, thirdSeparatorOut);
         // The three numbers are appended as decimal text through StringBuilder.append(int).
         String result = withColumn.append(((String) thirdSeparatorOut[0]).intern()).append(point).toString();
         int next = errorCounter + 7;
         versionCounter = next % 128;
         if (next % 2 != 0) {
            throw new NullPointerException();
         }
         return result;
      }
      // A null key cannot be joined, so this branch decodes a message and throws
      // NullPointerException.
      float origin = PointF.length(0.0F, 0.0F);
      int messageLength = (origin > 0.0F ? 1 : origin == 0.0F ? 0 : -1) - 23;
      byte mask = (byte) ((android.os.Process.myPid() >> 22) + 101);
      int firstChar = 122817909 - Color.alpha(0);
      int start = (KeyEvent.getMaxKeyCode() >> 16) - 1561029901;
      short delta = (short) (android.os.Process.getGidForName("") + 29);
      Object[] out = new Object[1];
      decodeBytes(messageLength, mask, firstChar, start, delta, out);
      String message = ((String) out[0]).intern();
      throw new NullPointerException(message);
   }

   // Decodes pairs of ints with a 16-round Feistel network keyed by intTable.
   private static void decodeChars(int[] data, int length, Object[] out) {
      // data must hold an even number of ints, since each pass reads data[index] and data[index +
      // 1], and length must not exceed twice data.length.
      int parity = 2 % 2;
      Mode state = new Mode();
      char[] block = new char[4];
      char[] chars = new char[data.length * 2];
      int[] keys = intTable;
      // Unmasks each int by XOR with the long constant; a null intTable would fail at keys.length
      // just below.
      if (keys != null) {
         int keyCount = keys.length;
         int[] decoded = new int[keyCount];
         for (int i = 0; i < keyCount; i++) {
            decoded[i] = (int) (keys[i] ^ 0xcb3236c2b2460a4L);
         }
         keys = decoded;
      }
      // Sizes roundKeys by the unmasked key count, which is 18 for the table set in initTables.
      int keyCount = keys.length;
      int[] roundKeys = new int[keyCount];
      int[] source = intTable;
      if (source != null) {
         int sourceCount = source.length;
         int[] decodedSource = new int[sourceCount];
         int i = 0;
         while (i < sourceCount) {
            int counter = rotationB + 45;
            rotationA = counter % 128;
            if (counter % 2 == 0) {
               decodedSource[i] = (int) (source[i] ^ 0xcb3236c2b2460a4L);
               i++;
               continue;
            }
            decodedSource[i] = (int) (source[i] ^ 0xcb3236c2b2460a4L);
         }
         source = decodedSource;
      }
      // Fills roundKeys with unmasked values from the same table, so keys and source have the same
      // length and the copy covers every entry.
      System.arraycopy(source, 0, roundKeys, 0, keyCount);
      state.index = 0;
      while (state.index < data.length) {
         int counter = rotationA + 79;
         rotationB = counter % 128;
         int counterParity = counter % 2;
         // Splits the two ints into four 16-bit chars, then joins them back into the 32-bit left
         // and right halves.
         block[0] = (char) (data[state.index] >> 16);
         block[1] = (char) data[state.index];
         block[2] = (char) (data[state.index + 1] >> 16);
         block[3] = (char) data[state.index + 1];
         state.left = (block[0] << 16) + block[1];
         state.right = (block[2] << 16) + block[3];
         Mode.prepareKeys(roundKeys);
         int round = 0;
         // Each round XORs round key r into left, XORs Mode.round(left) into right, then swaps the
         // halves, using keys 0 to 15.
         while (round < 16) {
            int roundCounter = rotationA + 65;
            rotationB = roundCounter % 128;
            int roundParity = roundCounter % 2;
            state.left ^= roundKeys[round];
            state.right = Mode.round(state.left) ^ state.right;
            int swap = state.left;
            state.left = state.right;
            state.right = swap;
            round++;
            int afterCounter = rotationB + 69;
            rotationA = afterCounter % 128;
            int afterParity = afterCounter % 2;
         }
         // Undoes the swap from the last round before the final key mixing.
         int swap = state.left;
         state.left = state.right;
         state.right = swap;
         // Keys 16 and 17 are the last two of the 18 entries, which is why the table needs at
         // least 18.
         state.right ^= roundKeys[16];
         state.left ^= roundKeys[17];
         int finalLeft = state.left;
         int finalRight = state.right;
         // Unsigned shifts keep the high 16 bits of each half free of sign extension when cast to
         // char.
         block[0] = (char) (state.left >>> 16);
         block[1] = (char) state.left;
         block[2] = (char) (state.right >>> 16);
         block[3] = (char) state.right;
         Mode.prepareKeys(roundKeys);
         // Each pass writes 4 chars starting at index * 2, and index moves by 2, so ints k and k+1
         // give chars 2k to 2k+3.
         chars[state.index * 2] = block[0];
         chars[state.index * 2 + 1] = block[1];
         chars[state.index * 2 + 2] = block[2];
         chars[state.index * 2 + 3] = block[3];
         state.index += 2;
      }
      // Truncates to length, e.g. 10 ints give 20 chars and a length of 18 keeps the first 18.
      out[0] = new String(chars, 0, length);
   }

   // Builds a string by walking byteTable (or shortTable) backwards, each char derived from the previous one.
   private static void decodeBytes(int count, byte mask, int firstChar, int start, short delta, Object[] out) {
      // Chars after the first are built from the previous char plus a table byte, so each char
      // depends on all before it.
      int parity = 2 % 2;
      Substitution state = new Substitution();
      StringBuilder builder = new StringBuilder();
      // The count is shifted by the unmasked keyA; a result of -1 means the real length is read
      // from the table.
      int length = count + (int) (keyA ^ 0x340c609d8610e71eL);
      int fromTable;
      if (length != -1) {
         fromTable = 0;
      } else {
         fromTable = 1;
      }
      if (fromTable != 0) {
         byte[] table = ErrorRegistry.byteTable;
         if (table != null) {
            int tableLength = table.length;
            byte[] decoded = new byte[tableLength];
            for (int i = 0; i < tableLength; i++) {
               decoded[i] = (byte) (int) (table[i] ^ 0x340c609d8610e71eL);
            }
            table = decoded;
         }
         // The length byte sits at start plus the unmasked offsetA, and the unmasked keyA is added
         // to it after reading.
         if (table == null) {
            length = (short) ((short) (int) (shortTable[start + (int) (offsetA ^ 0x340c609d8610e71eL)]
                    ^ 0x340c609d8610e71eL) + (int) (keyA ^ 0x340c609d8610e71eL));
         } else {
            int counter = rotationA + 79;
            rotationB = counter % 128;
            int counterParity = counter % 2;
            length = (byte) ((byte) (int) (ErrorRegistry.byteTable[start + (int) (offsetA ^ 0x340c609d8610e71eL)]
                    ^ 0x340c609d8610e71eL) + (int) (keyA ^ 0x340c609d8610e71eL));
         }
      }
      // Zero or negative lengths skip the loop and return an empty string.
      if (length > 0) {
         // Reading goes backwards from this position, one entry per char after the first.
         int position = start + length - 2 + (int) (offsetA ^ 0x340c609d8610e71eL);
         int adjust;
         if (fromTable != 0) {
            int counter = rotationA + 85;
            rotationB = counter % 128;
            if (counter % 2 != 0) {
               adjust = 1;
            } else {
               adjust = 0;
            }
         } else {
            adjust = 0;
         }
         state.position = position + adjust;
         // The first char needs no table entry: it is firstChar plus the unmasked keyB, truncated
         // to 16 bits.
         state.current = (char) (firstChar + (int) (keyB ^ 0x340c609d8610e71eL));
         builder.append(state.current);
         state.previous = state.current;
         byte[] table = ErrorRegistry.byteTable;
         if (table != null) {
            int counter = rotationA + 95;
            rotationB = counter % 128;
            int counterParity = counter % 2;
            int tableLength = table.length;
            byte[] decoded = new byte[tableLength];
            int i = 0;
            while (i < tableLength) {
               int loopCounter = rotationB + 125;
               rotationA = loopCounter % 128;
               if (loopCounter % 2 == 0) {
                  decoded[i] = (byte) (int) (table[i] ^ 0x340c609d8610e71eL);
                  i++;
                  continue;
               }
               decoded[i] = (byte) (int) (table[i] & 0x340c609d8610e71eL);
            }
            table = decoded;
         }
         // Uses byteTable when it is present and shortTable otherwise.
         int useBytes = table == null ? 0 : 1;
         state.index = 1;
         // Starts at 1 because the first char is already appended, so exactly length chars come
         // out.
         while (state.index < length) {
            if (useBytes == 0) {
               short value = (short) (int) (shortTable[state.position--] ^ 0x340c609d8610e71eL);
               // Adds delta to the unmasked entry, XORs with mask, and adds the result to the
               // previous char, so a change to one entry shifts every later char.
               state.current = (char) (state.previous + ((short) (value + delta) ^ mask));
            } else {
               int counter = rotationA + 45;
               rotationB = counter % 128;
               int counterParity = counter % 2;
               byte value = (byte) (int) (ErrorRegistry.byteTable[state.position--] ^ 0x340c609d8610e71eL);
               state.current = (char) (state.previous + ((byte) (value + delta) ^ mask));
               int after = rotationB + 111;
               rotationA = after % 128;
               int afterParity = after % 2;
            }
            builder.append(state.current);
            state.previous = state.current;
            state.index++;
         }
      }
      // The string is returned through out[0], as decodeChars does.
      out[0] = builder.toString();
   }

   @Override
   public final String toString() {
      int parity = 2 % 2;
      int counter = errorCounter;
      int next = counter + 25;
      versionCounter = next % 128;
      int nextParity = next % 2;
      // Reads the field; the counter updates around it do not change the returned string.
      String security = this.security;
      int after = counter + 93;
      versionCounter = after % 128;
      int afterParity = after % 2;
      return security;
   }

   /**
    * Sets the masks and the byte and int tables; the static initializer calls it before any
    * decode.
    */
   static void initTables() {
      offsetA = -618952173;
      keyA = -2045712590;
      keyB = 2126321138;
      byteTable = new byte[]{87, 104, 88, 17, 116, 87, 66, -36, -97, 83, 68, 118, 90, 107, 76, 104, 84, 79, -100, 76, 127, 125, 67, -86, -73, -77, -123, -24, -68, 24, -19, -15, 24, -63, -33, -16, 20, -93, 15, -34, -92, -36, -88, -85, 18, -96, -94, 24, -33, 25, 18, -17, 29, 13, 26, -26, -82, 25, 59, -54, -78, -80, 6, 57, -87, 58, 62, 63, -92, 54, 52, -82, 59, 30, 30, 30, 30, 30, 30};
      // Eighteen ints: round keys 0 to 15 plus the two final keys used in decodeChars.
      intTable = new int[]{778568045, 451738146, -309362427, -1197437793, -1256464452, -1473498467, 1805206382, 1642200804, -364771876, -773335596, -10943899, 1642036688, -1334135946, -199335466, 206878646, -723754653, -1663524808, 1436362000};
   }

   static {
      // Starts errorCounter at 1 before any decode changes it.
      errorCounter = 1;
      // Must run first, since every key and value below is decoded from these tables.
      initTables();
      Map<String, ErrorRegistry> map = new HashMap<>();

      int firstKeyLength = KeyEvent.keyCodeFromString("") - 37;
      long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      byte firstKeyMask = (byte) (93 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
      // The key text comes from decodeBytes; the key is then formed by decodeKey with the numbers
      // 32, 16 and 67.
      int firstKeyChar = 122817894 - (byte) KeyEvent.getModifierMetaStateMask();
      int firstKeyStart = -1561029881 - (ViewConfiguration.getJumpTapTimeout() >> 16);
      short firstKeyDelta = (short) (TextUtils.getCapsMode("", 0, 0) - 4);
      Object[] firstKeyOut = new Object[1];
      decodeBytes(firstKeyLength, firstKeyMask, firstKeyChar, firstKeyStart, firstKeyDelta, firstKeyOut);
      // onError finds this entry only when called with this text and 32, 16, 67.
      String firstKey = decodeKey(((String) firstKeyOut[0]).intern(), 32, 16, 67);
      int[] firstValueData = {-270053415, 54307558, -1270680075, -1348375117, -379889881, 541214186, -1631091346, 1650956246,
              -739400579, 689364967};
      float maxVolume = AudioTrack.getMaxVolume();
      // getMaxVolume returns a positive value, so the length is 18 of the 20 chars that the 10
      // ints give.
      int firstValueLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 17;
      Object[] firstValueOut = new Object[1];
      decodeChars(firstValueData, firstValueLength, firstValueOut);
      // HashMap.put replaces an earlier entry if two decoded keys are equal.
      map.put(firstKey, new ErrorRegistry(16777217, ((String) firstValueOut[0]).intern()));

      int secondKeyLength = -37 - TextUtils.getOffsetBefore("", 0);
      byte secondKeyMask = (byte) ((byte) KeyEvent.getModifierMetaStateMask() - 47);
      int secondKeyChar = 122817894 - TextUtils.lastIndexOf("", '0');
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      int secondKeyStart = -1561029874 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
      short secondKeyDelta = (short) (54 - TextUtils.getOffsetBefore("", 0));
      Object[] secondKeyOut = new Object[1];
      decodeBytes(secondKeyLength, secondKeyMask, secondKeyChar, secondKeyStart, secondKeyDelta, secondKeyOut);
      // The second and fourth keys use 64, 16, 131; the first and third use 32, 16, 67.
      String secondKey = decodeKey(((String) secondKeyOut[0]).intern(), 64, 16, 131);
      int secondValueLength = -26 - View.MeasureSpec.getMode(0);
      float scrollFriction = ViewConfiguration.getScrollFriction();
      byte secondValueMask = (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 91);
      int secondValueChar = TextUtils.lastIndexOf("", '0') + 122817900;
      int secondValueStart = (android.os.Process.myPid() >> 22) - 1561029869;
      short secondValueDelta = (short) (-100 - android.os.Process.getGidForName(""));
      Object[] secondValueOut = new Object[1];
      // The second value is decoded by decodeBytes rather than decodeChars, so its length follows
      // count and keyA.
      decodeBytes(secondValueLength, secondValueMask, secondValueChar, secondValueStart, secondValueDelta, secondValueOut);
      map.put(secondKey, new ErrorRegistry(33554434, ((String) secondValueOut[0]).intern()));

      int thirdKeyLength = (ViewConfiguration.getPressedStateDuration() >> 16) - 36;
      float thirdScrollFriction = ViewConfiguration.getScrollFriction();
      byte thirdKeyMask = (byte) ((thirdScrollFriction > 0.0F ? 1 : thirdScrollFriction == 0.0F ? 0 : -1) - 122);
      int thirdKeyChar = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 122817895;
      int thirdKeyStart = TextUtils.indexOf("", '0', 0) - 1561029851;
      short thirdKeyDelta = (short) ((ViewConfiguration.getLongPressTimeout() >> 16) + 122);
      Object[] thirdKeyOut = new Object[1];
      decodeBytes(thirdKeyLength, thirdKeyMask, thirdKeyChar, thirdKeyStart, thirdKeyDelta, thirdKeyOut);
      String thirdKey = decodeKey(((String) thirdKeyOut[0]).intern(), 32, 16, 67);
      // Shares its first four and last two ints with the first value's data; only the middle four
      // ints differ.
      int[] thirdValueData = {-270053415, 54307558, -1270680075, -1348375117, 656350966, 645313032, 929158238, 294446003,
              -739400579, 689364967};
      // Asks for up to 18 of the 20 chars decoded from the ten ints.
      int thirdValueLength = 18 - KeyEvent.keyCodeFromString("");
      Object[] thirdValueOut = new Object[1];
      decodeChars(thirdValueData, thirdValueLength, thirdValueOut);
      map.put(thirdKey, new ErrorRegistry(50331651, ((String) thirdValueOut[0]).intern()));

      int[] fourthKeyData = {1095992485, -955337374, 1689432484, -1972132062};
      int fourthKeyLength = 8 - Color.alpha(0);
      Object[] fourthKeyOut = new Object[1];
      // Four ints give eight chars, and Color.alpha(0) is 0, so all eight are kept.
      decodeChars(fourthKeyData, fourthKeyLength, fourthKeyOut);
      String fourthKey = decodeKey(((String) fourthKeyOut[0]).intern(), 64, 16, 131);
      int fourthValueLength = -26 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
      byte fourthValueMask = (byte) (-63 - ExpandableListView.getPackedPositionType(0L));
      int fourthValueChar = 122817899 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
      int fourthValueStart = -1561029797 - AndroidCharacter.getMirror('0');
      float complexToFloat = TypedValue.complexToFloat(0);
      short fourthValueDelta = (short) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 20);
      Object[] fourthValueOut = new Object[1];
      // Decoded by decodeBytes, like the second value.
      decodeBytes(fourthValueLength, fourthValueMask, fourthValueChar, fourthValueStart, fourthValueDelta, fourthValueOut);
      map.put(fourthKey, new ErrorRegistry(67108868, ((String) fourthValueOut[0]).intern()));

      // Wrapping the HashMap means later puts through registry fail, and no other reference to map
      // is kept.
      registry = Collections.unmodifiableMap(map);
      int next = versionCounter + 9;
      errorCounter = next % 128;
      if (next % 2 == 0) {
         throw new ArithmeticException();
      }
   }
}
