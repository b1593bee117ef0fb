/*
 * Maps an algorithm name to one of four KeyParams constants from KeyConstants by comparing it, in
 * a fixed order, with strings rebuilt at run time by decodeString. The first match returns its
 * constant. A name that matches none raises IllegalArgumentException, whose message is a decoded
 * prefix followed by the name. decodeString shifts every char, then can rotate and reverse the
 * array, and selectKey picks those options for each comparison. Calls also update the shared
 * static counters stateA, stateB, errorCode and versionInfo.
 */
package util.keys4;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import util.codec9.Counters;
import util.codec4.KeyParams;
import util.auth11.KeyConstants;

final class StringDecryptor {
    private static int stateB;
    private static int stateA = 1;
    /**
     * Only used inside decodeString, where it is XORed with a long constant and the low 32 bits
     * are subtracted from each char.
     */
    private static int mask = 1708678448;
    private static int errorCode = 1;
    private static int versionInfo;

    // Decodes an embedded string constant (shift, optional rotation and reversal) into result[0].
    private static void decodeString(int offset, int rotation, boolean reverse, String source, int length, Object[] result) {
        // If source is null, input stays null, so any length above zero fails at the first read
        // inside the loop.
        Object chars = source;
        int zero = 2 % 2;
        if (source != null) {
            int next = stateB + 77;
            stateA = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            chars = source.toCharArray();
        }
        char[] input = (char[]) chars;
        Counters counters = new Counters();
        char[] output = new char[length];
        counters.index = 0;
        // The loop reads exactly length chars, so length must not exceed the source's char count.
        // Each char becomes input + offset minus the masked value, with char arithmetic wrapping
        // modulo 65536.
        while (counters.index < length) {
            counters.current = input[counters.index];
            output[counters.index] = (char) (counters.current + offset);
            output[counters.index] -= (int) (mask ^ 0x5076e4f065d85d40L);
            counters.index++;
        }
        // This rotates the array left by rotation, which must be between 1 and length. For
        // example, "abcde" with rotation 2 copies "ab" to the tail and "cde" to the front, giving
        // "cdeab".
        if (rotation > 0) {
            int next = stateB + 59;
            stateA = next % 128;
            int parity = next % 2;
            counters.shift = rotation;
            char[] copy = new char[length];
            System.arraycopy(output, 0, copy, 0, length);
            System.arraycopy(copy, 0, output, length - counters.shift, counters.shift);
            System.arraycopy(copy, counters.shift, output, 0, length - counters.shift);
        }
        // Reversal runs after rotation, so the order matters: "cdeab" reversed gives "baedc".
        if (reverse) {
            char[] reversed = new char[length];
            counters.index = 0;
            while (counters.index < length) {
                int next = stateB + 99;
                stateA = next % 128;
                if (next % 2 == 0) {
                    reversed[counters.index] = output[length + counters.index];
                    int current = counters.index;
                    throw new ArithmeticException();
                }
                reversed[counters.index] = output[length - counters.index - 1];
                counters.index++;
            }
            output = reversed;
        }
        result[0] = new String(output);
    }

    static KeyParams selectKey(String name) {
        int zero = 2 % 2;
        int firstOffset = 172 - Drawable.resolveOpacity(0, 0);
        int firstRotation = -TextUtils.indexOf("", '0', 0, 0);
        int firstLength = 7 - Color.blue(0);
        Object[] firstResult = new Object[1];
        decodeString(firstOffset, firstRotation, false, "", firstLength, firstResult);
        // The decoded text is compared by content. A null name throws NullPointerException here,
        // before any constant is chosen.
        if (name.equals(((String) firstResult[0]).intern())) {
            int next = errorCode + 71;
            versionInfo = next % 128;
            int parity = next % 2;
            return KeyConstants.basicDigestParams;
        }
        int secondOffset = 171 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int secondRotation = Color.alpha(0) + 1;
        int secondLength = (KeyEvent.getMaxKeyCode() >> 16) + 7;
        Object[] secondResult = new Object[1];
        decodeString(secondOffset, secondRotation, false, "", secondLength, secondResult);
        if (name.equals(((String) secondResult[0]).intern())) {
            int next = errorCode + 19;
            versionInfo = next % 128;
            if (next % 2 != 0) {
                KeyParams keyParams = KeyConstants.stringDecoderParams;
                throw new NullPointerException();
            }
            return KeyConstants.stringDecoderParams;
        }
        int thirdOffset = 175 - TextUtils.indexOf("", '0', 0, 0);
        int thirdRotation = TextUtils.indexOf("", "") + 5;
        int thirdLength = 8 - Color.red(0);
        Object[] thirdResult = new Object[1];
        decodeString(thirdOffset, thirdRotation, true, "", thirdLength, thirdResult);
        if (name.equals(((String) thirdResult[0]).intern())) {
            int next = versionInfo + 7;
            errorCode = next % 128;
            int parity = next % 2;
            return KeyConstants.blockEngine128Params;
        }
        int fourthOffset = 177 - TextUtils.indexOf("", "", 0, 0);
        int fourthRotation = 3 - Gravity.getAbsoluteGravity(0, 0);
        int fourthLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 8;
        Object[] fourthResult = new Object[1];
        decodeString(fourthOffset, fourthRotation, false, "", fourthLength, fourthResult);
        if (name.equals(((String) fourthResult[0]).intern())) {
            int next = versionInfo + 53;
            errorCode = next % 128;
            int parity = next % 2;
            return KeyConstants.blockEngine256Params;
        }
        // Reached only when none of the four decoded names equals the argument.
        StringBuilder builder = new StringBuilder();
        int messageOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 209;
        int messageRotation = TextUtils.getCapsMode("", 0, 0) + 15;
        int messageLength = 21 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] messageResult = new Object[1];
        decodeString(messageOffset, messageRotation, true,
                "",
                messageLength, messageResult);
        String message = builder.append(((String) messageResult[0]).intern()).append(name).toString();
        throw new IllegalArgumentException(message);
    }
}
