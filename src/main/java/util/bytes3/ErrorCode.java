/*
 * Builds, once when the class loads, a read-only table that maps formatted lookup keys to
 * ErrorCode instances numbered 1 to 12, each with a message text. The key prefixes and the
 * messages are produced at runtime by two private decoders. Both decoders read static key fields,
 * so initKeys must run before any decoding, and the static initializer calls it first. formatKey
 * joins a prefix and four integers with decoded separator texts, and onError rebuilds a key the
 * same way from caller input and looks it up in the shared map. Instances are immutable: getCode
 * exposes the number and toString exposes the message, while each method also rewrites shared
 * static counters modulo 128.
 */
package util.bytes3;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import util.codec9.Seed;
import util.codec9.Slot;

/**
 * Maps an encoded lookup key to a numeric code and its message.
 */
public final class ErrorCode implements BoundsProvider {
    /**
     * Counter pair kept in 0..127, which the two decoders rewrite each time they run.
     */
    private static int scratchIndex = 0;
    private static int scratchCounter = 1;
    /**
     * Counter pair kept in 0..127, which toString, getCode, formatKey, onError and the static
     * initializer rewrite.
     */
    private static int indexValue = 0;
    private static int counter = 1;
    /**
     * Key material read by both decoders; every field holds zero or '\0' until initKeys assigns
     * it, so decoding earlier would use different inputs.
     */
    private static long keyState;
    private static int keyManifest;
    private static char keyIssuer;
    private static char keyFilter;
    private static char keySelection;
    private static char keyInsertion;
    private static char keyText;
    /**
     * Filled once in the static block and then wrapped as unmodifiable; after class
     * initialization, onError only reads it.
     */
    private static final Map<String, ErrorCode> codes;
    private final String message;
    private final int code;

    // Decrypts the text two chars at a time over 16 rounds and keeps the first length chars.
    private static void decryptBlock(String encoded, int length, Object[] out) {
        Object chars;
        int i = 2 % 2;
        // A null input leaves chars null, so the cast succeeds but input.length then throws
        // NullPointerException.
        if (encoded != null) {
            chars = encoded.toCharArray();
            scratchIndex = (scratchCounter + 85) % 128;
            int i2 = scratchIndex % 2;
        } else {
            chars = encoded;
        }
        char[] input = (char[]) chars;
        Seed seed = new Seed();
        char[] decoded = new char[input.length];
        seed.position = 0;
        // The cursor moves two chars per block, so the input length must be even or
        // input[seed.position + 1] throws ArrayIndexOutOfBoundsException on the last block.
        while (seed.position < input.length) {
            scratchIndex = (scratchCounter + 111) % 128;
            int i3 = scratchIndex % 2;
            char[] block = {input[seed.position], input[seed.position + 1]};
            // delta starts at 58224 and falls by 40503 after each of the 16 rounds as plain int
            // arithmetic. In each round the right char is updated from the left one first, then
            // the left char from the new right one.
            int delta = 58224;
            for (int i5 = 0; i5 < 16; i5++) {
                scratchIndex = (scratchCounter + 9) % 128;
                int i6 = scratchIndex % 2;
                char right = block[1];
                char left = block[0];
                // Since + binds tighter than ^, this is (left + delta) ^ ((left << 4) + k1) ^
                // ((left >>> 5) + k2). The key chars come from XOR with the long constant
                // truncated to char, and the final char cast wraps the subtraction modulo 65536.
                char newRight = (char) (right - (left + delta
                        ^ (left << 4) + (char) (int) (keyInsertion ^ 0x758a597358ebcc92L)
                        ^ (left >>> 5) + (char) (int) (keyText ^ 0x758a597358ebcc92L)));
                block[1] = newRight;
                int mix = newRight + delta ^ (newRight << 4) + (char) (int) (keyFilter ^ 0x758a597358ebcc92L);
                block[0] = (char) (left
                        - ((newRight >>> 5) + (char) (int) (keySelection ^ 0x758a597358ebcc92L) ^ mix));
                delta -= 40503;
            }
            decoded[seed.position] = block[0];
            decoded[seed.position + 1] = block[1];
            seed.position += 2;
        }
        // length must not exceed the input length, or the String constructor throws
        // IndexOutOfBoundsException; any chars past length are dropped.
        out[0] = new String(decoded, 0, length);
    }

    // Decodes the text with a keystream derived from the seed and carry texts.
    private static void decodeKeyed(String seedText, int offset, String carryText, String encoded, char mask, Object[] out) {
        Object chars;
        int i = 2 % 2;
        int index = scratchIndex;
        scratchCounter = (index + 89) % 128;
        int i2 = scratchCounter % 2;
        // A null input leaves chars null, so key.length below throws NullPointerException.
        if (encoded != null) {
            index += 47;
            scratchCounter = index % 128;
            if (index % 2 != 0) {
                chars = encoded.toCharArray();
            } else {
                throw new NullPointerException();
            }
        } else {
            chars = encoded;
        }
        char[] key = (char[]) chars;
        // A null seed or carry text also ends in NullPointerException at .length. The seed needs
        // at least one char and the carry at least three, and with a non-empty input both need
        // four, because indices 0 to 3 are used.
        char[] carryChars = carryText != null ? carryText.toCharArray() : null;
        char[] seedChars = seedText != null ? seedText.toCharArray() : null;
        Slot slot = new Slot();
        int length = seedChars.length;
        char[] buf = new char[length];
        int length2 = carryChars.length;
        char[] carry = new char[length2];
        // Copies are taken because buf and carry are rewritten on every step of the loop.
        System.arraycopy(seedChars, 0, buf, 0, length);
        System.arraycopy(carryChars, 0, carry, 0, length2);
        // The mask changes the first seed char and the offset is added to the third carry char, so
        // the same texts give a different stream for each call's mask and offset.
        buf[0] = (char) (mask ^ buf[0]);
        carry[2] = (char) (carry[2] + ((char) offset));
        int length3 = key.length;
        char[] decoded = new char[length3];
        slot.slotIndex = 0;
        while (slot.slotIndex < length3) {
            // Worked example: at slotIndex 0 the step reads buf[0] and carry[2] and writes index
            // 3; at slotIndex 5 it reads buf[1] and carry[3] and writes index 0.
            int nextIndex = (slot.slotIndex + 2) % 4;
            int prevIndex = (slot.slotIndex + 3) % 4;
            // The largest product plus carry is 65535 * 32718 + 65535 = 2,144,239,665, which fits
            // in an int. The remainder becomes the new value, and the next carry comes from the
            // quotient of buf[prevIndex] times the same factor.
            slot.value = (char) ((buf[slot.slotIndex % 4] * 32718 + carry[nextIndex]) % 65535);
            carry[prevIndex] = (char) ((buf[prevIndex] * 32718 + carry[nextIndex]) / 65535);
            buf[prevIndex] = slot.value;
            // Each output char XORs the fresh buffer value, the input char and three key fields,
            // each XORed with the same long constant. The long result is cast to int and then to
            // char, so only its low 16 bits remain.
            decoded[slot.slotIndex] = (char) (int) (buf[prevIndex] ^ key[slot.slotIndex] ^ (keyState ^ 0xdc5d22b8c0a59ebL)
                    ^ (int) (keyManifest ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (keyIssuer ^ 0xdc5d22b8c0a59ebL));
            slot.slotIndex++;
        }
        // The output has exactly as many chars as the encoded input.
        out[0] = new String(decoded);
    }

    /**
     * Assigns the key fields that decryptBlock and decodeKeyed read, so it has to run before
     * either of them, as it does at the top of the static block.
     */
    static void initKeys() {
        keyState = 992430377379977707L;
        keyManifest = 1640193032;
        keyIssuer = '\u59eb';
        keyFilter = '\udcf7';
        keySelection = '\u601c';
        keyInsertion = '\u4775';
        keyText = '\u709b';
    }

    /**
     * Returns the message fixed at construction; the counter updates have no effect on the result.
     */
    @Override
    public final String toString() {
        int i = 2 % 2;
        counter = (indexValue + 107) % 128;
        int i2 = counter % 2;
        String message = this.message;
        indexValue = (counter + 35) % 128;
        int i3 = indexValue % 2;
        return message;
    }

    /**
     * Returns the number from 1 to 12 that the static block gave this instance.
     */
    @Override // util.bytes3.BoundsProvider
    public final int getCode() {
        int i = 2 % 2;
        int start = indexValue;
        counter = (start + 3) % 128;
        int i2 = counter % 2;
        int code = this.code;
        int next = start + 45;
        counter = next % 128;
        if (next % 2 != 0) {
            return code;
        }
        throw new NullPointerException();
    }

    /**
     * Builds prefix + sep1 + first + sep2 + second + sep3 + third + sep4 + fourth, where each
     * separator comes from decryptBlock and is interned, and the ints are appended in decimal.
     * Identical arguments therefore give identical keys, which is what lets onError match entries.
     * A null prefix throws NullPointerException whose message is decoded by decodeKeyed.
     */
    private static String formatKey(String prefix, int first, int second, int third, int fourth) {
        int i = 2 % 2;
        int entry = indexValue + 117;
        counter = entry % 128;
        if (entry % 2 == 0) {
            throw new NullPointerException();
        }
        if (prefix != null) {
            StringBuilder sb = new StringBuilder().append(prefix);
            Object[] param = new Object[1];
            // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the length passed here is
            // -16777215 + 16777216 = 1.
            decryptBlock("", (-16777215) - Color.rgb(0, 0, 0), param);
            StringBuilder sb2 = sb.append(((String) param[0]).intern()).append(first);
            Object[] param2 = new Object[1];
            decryptBlock("", TextUtils.getOffsetAfter("", 0) + 1, param2);
            StringBuilder sb3 = sb2.append(((String) param2[0]).intern()).append(second);
            Object[] param3 = new Object[1];
            decryptBlock("", 1 - KeyEvent.keyCodeFromString(""), param3);
            StringBuilder sb4 = sb3.append(((String) param3[0]).intern()).append(third);
            Object[] param4 = new Object[1];
            decryptBlock("", (ViewConfiguration.getEdgeSlop() >> 16) + 1, param4);
            String str = sb4.append(((String) param4[0]).intern()).append(fourth).toString();
            int exit = counter + 51;
            indexValue = exit % 128;
            if (exit % 2 == 0) {
                return str;
            }
            throw new NullPointerException();
        }
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] param5 = new Object[1];
        decodeKeyed("", (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) - 1391879213, "", "", (char) (ViewConfiguration.getWindowTouchSlop() >> 8), param5);
        String str2 = ((String) param5[0]).intern();
        throw new NullPointerException(str2);
    }

    /**
     * Rebuilds the key through formatKey with the same five arguments and returns the matching
     * entry, or null when no entry has that key. A null prefix throws NullPointerException with a
     * decoded message.
     */
    public static ErrorCode onError(String prefix, int first, int second, int third, int fourth) {
        int i = 2 % 2;
        int entry = indexValue + 63;
        counter = entry % 128;
        int i2 = entry % 2;
        if (prefix != null) {
            ErrorCode errorCode = codes.get(formatKey(prefix, first, second, third, fourth));
            int exit = indexValue + 17;
            counter = exit % 128;
            if (exit % 2 == 0) {
                throw new ArithmeticException();
            }
            return errorCode;
        }
        Object[] param = new Object[1];
        decodeKeyed("", TextUtils.getTrimmedLength("") - 1391879213, "", "", (char) Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L), param);
        String str = ((String) param[0]).intern();
        throw new NullPointerException(str);
    }

    static {
        // initKeys must come first because every decodeKeyed and decryptBlock call below reads the
        // key fields.
        initKeys();
        HashMap hashMap = new HashMap();

        Object[] obj1 = new Object[1];
        decodeKeyed("", ExpandableListView.getPackedPositionType(0L) + 1103022633, "", "", (char) TextUtils.getOffsetBefore("", 0), obj1);
        // Each entry follows the same steps: decode a prefix, format it with four ints, decode the
        // message and store it. The ints are (32, 16, 67, n) or (64, 16, 131, n) with n being 10,
        // 16 or 20; if two decoded prefixes matched, a later put would replace the earlier entry.
        String key1 = formatKey(((String) obj1[0]).intern(), 32, 16, 67, 10);
        Object[] text1 = new Object[1];
        decodeKeyed("", ViewConfiguration.getScrollBarFadeDuration() >> 16, "", "", (char) (28788 - Gravity.getAbsoluteGravity(0, 0)), text1);
        hashMap.put(key1, new ErrorCode(1, ((String) text1[0]).intern()));

        Object[] obj2 = new Object[1];
        // Thread CPU time is never negative, so Long.compare against -1 gives 1, and the offset
        // becomes 1103022633.
        decodeKeyed("", Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 1103022632, "", "", (char) TextUtils.indexOf("", "", 0), obj2);
        String key2 = formatKey(((String) obj2[0]).intern(), 32, 16, 67, 16);
        int offset2 = TextUtils.indexOf("", '0') + 1;
        float complexFloat = TypedValue.complexToFloat(0);
        Object[] text2 = new Object[1];
        decodeKeyed("", offset2, "", "", (char) (11909 - (complexFloat > 0.0F ? 1 : complexFloat == 0.0F ? 0 : -1)), text2);
        hashMap.put(key2, new ErrorCode(2, ((String) text2[0]).intern()));

        int offset3 = 1103022633 - View.resolveSizeAndState(0, 0, 0);
        float pointLength = PointF.length(0.0F, 0.0F);
        Object[] obj3 = new Object[1];
        decodeKeyed("", offset3, "", "", (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), obj3);
        String key3 = formatKey(((String) obj3[0]).intern(), 32, 16, 67, 20);
        Object[] text3 = new Object[1];
        // Color.red(0) is (0 >> 16) & 0xFF, which is 0, so this message is decoded with a length
        // of 16.
        decryptBlock("", 16 - Color.red(0), text3);
        hashMap.put(key3, new ErrorCode(3, ((String) text3[0]).intern()));

        Object[] obj4 = new Object[1];
        decodeKeyed("", 1395172826 - TextUtils.indexOf("", "", 0), "", "", (char) (1 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L)), obj4);
        String key4 = formatKey(((String) obj4[0]).intern(), 64, 16, 131, 10);
        Object[] text4 = new Object[1];
        decodeKeyed("", -1 - TextUtils.lastIndexOf("", '0', 0), "", "", (char) (TextUtils.indexOf("", '0', 0, 0) + 51244), text4);
        hashMap.put(key4, new ErrorCode(4, ((String) text4[0]).intern()));

        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] obj5 = new Object[1];
        decodeKeyed("", (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1395172826, "", "", (char) (ViewConfiguration.getTapTimeout() >> 16), obj5);
        String key5 = formatKey(((String) obj5[0]).intern(), 64, 16, 131, 16);
        Object[] text5 = new Object[1];
        decodeKeyed("", 1 - Long.compare(SystemClock.elapsedRealtimeNanos(), 0L), "", "", (char) (34627 - (byte) KeyEvent.getModifierMetaStateMask()), text5);
        hashMap.put(key5, new ErrorCode(5, ((String) text5[0]).intern()));

        Object[] obj6 = new Object[1];
        decodeKeyed("", 1395172826 - Color.argb(0, 0, 0, 0), "", "", (char) TextUtils.getOffsetBefore("", 0), obj6);
        String key6 = formatKey(((String) obj6[0]).intern(), 64, 16, 131, 20);
        Object[] text6 = new Object[1];
        // Thread priorities run from -20 to 19, so (priority + 20) >> 6 is 0, and the length is
        // 16.
        decryptBlock("", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 16, text6);
        hashMap.put(key6, new ErrorCode(6, ((String) text6[0]).intern()));

        Object[] obj7 = new Object[1];
        decodeKeyed("", 1 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), "", "", (char) (android.os.Process.myPid() >> 22), obj7);
        String key7 = formatKey(((String) obj7[0]).intern(), 32, 16, 67, 10);
        Object[] text7 = new Object[1];
        decodeKeyed("", 1116331542 - (ViewConfiguration.getScrollBarSize() >> 8), "", "", (char) (61405 - Color.argb(0, 0, 0, 0)), text7);
        hashMap.put(key7, new ErrorCode(7, ((String) text7[0]).intern()));

        Object[] obj8 = new Object[1];
        decodeKeyed("", ViewConfiguration.getScrollBarSize() >> 8, "", "", (char) (ViewConfiguration.getTapTimeout() >> 16), obj8);
        String key8 = formatKey(((String) obj8[0]).intern(), 32, 16, 67, 16);
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] text8 = new Object[1];
        decodeKeyed("", -758244470 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), "", "", (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 62136), text8);
        hashMap.put(key8, new ErrorCode(8, ((String) text8[0]).intern()));

        Object[] obj9 = new Object[1];
        decodeKeyed("", -1 - TextUtils.indexOf("", '0'), "", "", (char) View.MeasureSpec.getMode(0), obj9);
        String key9 = formatKey(((String) obj9[0]).intern(), 32, 16, 67, 20);
        Object[] text9 = new Object[1];
        decodeKeyed("", 1296060771 - (android.os.Process.myTid() >> 22), "", "", (char) (54976 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), text9);
        hashMap.put(key9, new ErrorCode(9, ((String) text9[0]).intern()));

        int offset10 = -1 - TextUtils.indexOf("", '0');
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Object[] obj10 = new Object[1];
        decodeKeyed("", offset10, "", "", (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)), obj10);
        String key10 = formatKey(((String) obj10[0]).intern(), 64, 16, 131, 10);
        Object[] text10 = new Object[1];
        decodeKeyed("", 305161489 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "", "", (char) (37494 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), text10);
        hashMap.put(key10, new ErrorCode(10, ((String) text10[0]).intern()));

        Object[] obj11 = new Object[1];
        decodeKeyed("", android.os.Process.myTid() >> 22, "", "", (char) Color.green(0), obj11);
        String key11 = formatKey(((String) obj11[0]).intern(), 64, 16, 131, 16);
        Object[] text11 = new Object[1];
        decodeKeyed("", 459678480 - ExpandableListView.getPackedPositionGroup(0L), "", "", (char) (12607 - Color.argb(0, 0, 0, 0)), text11);
        hashMap.put(key11, new ErrorCode(11, ((String) text11[0]).intern()));

        Object[] obj12 = new Object[1];
        decodeKeyed("", TextUtils.indexOf("", ""), "", "", (char) TextUtils.getOffsetAfter("", 0), obj12);
        String key12 = formatKey(((String) obj12[0]).intern(), 64, 16, 131, 20);
        Object[] text12 = new Object[1];
        // For any fade duration below 65536 the shift gives 0, so the length is 17.
        decryptBlock("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 17, text12);
        hashMap.put(key12, new ErrorCode(12, ((String) text12[0]).intern()));

        // The wrapper makes any attempt to change the map through codes throw
        // UnsupportedOperationException, and it fixes the table at whatever the twelve puts left.
        codes = Collections.unmodifiableMap(hashMap);
        int next = counter + 11;
        indexValue = next % 128;
        int i = next % 2;
    }

    /**
     * The constructor is private, so the twelve instances built in the static block are the only
     * ones that exist.
     */
    private ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
