/*
 * Holds shared BigInteger constants 0 to 3, a big integer parsed from text that is decoded when
 * the class loads, and the bit length of 743. The static initializer sets the three mask fields
 * first, then has mixChars decode the text into a one-slot array, and parses the result in base
 * 16. mixChars keeps two four-slot char arrays as rolling state, advances them once per data char,
 * and XORs the new state char, the data char and the three mask terms into the output.
 */
package util.codec8;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.math.BigInteger;

import util.codec9.Slot;

public final class CipherKeys {
    private static int stateA;
    private static int stateB = 1;
    private static int guardA = 1;
    private static char charMask;
    private static int intMask;
    private static long longMask;
    public static final BigInteger ZERO;
    private static final int smallBitLength;
    private static int guardB;
    private static final BigInteger THREE;
    private static final BigInteger hexValue;
    public static final BigInteger TWO;
    public static final BigInteger ONE;

    static {
        // Must run before mixChars, because the XOR in its loop reads longMask, intMask and
        // charMask; before this call those fields still hold zero.
        initConstants();
        ZERO = BigInteger.valueOf(0L);
        ONE = BigInteger.valueOf(1L);
        TWO = BigInteger.valueOf(2L);
        THREE = BigInteger.valueOf(3L);
        int shift = 1093266819 - TextUtils.getOffsetAfter("", 0);
        char mask = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] result = new Object[1];
        mixChars("", shift, "\0\0\0\0",
                "",
                mask, result);
        // result[0] is the only way mixChars returns its text; intern swaps it for the pooled copy
        // of an equal string.
        String hex = ((String) result[0]).intern();
        // The text is read as base 16; if it is not valid hex, BigInteger throws
        // NumberFormatException and class initialization fails.
        hexValue = new BigInteger(hex, 16);
        // 743 is 1011100111 in binary, so this is 10.
        smallBitLength = BigInteger.valueOf(743L).bitLength();
        int i = guardA + 51;
        guardB = i % 128;
        int i2 = i % 2;
    }

    // Decodes dataStr with a rolling state built from keyStr and seedStr; the text lands in result[0].
    private static void mixChars(String keyStr, int shift, String seedStr, String dataStr, char mask, Object[] result) {
        int i = 2 % 2;
        int i2 = stateB + 17;
        stateA = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        char[] dataChars = dataStr == null ? null : dataStr.toCharArray();
        char[] seedChars;
        if (seedStr == null) {
            seedChars = null;
        } else {
            int i3 = stateA + 103;
            stateB = i3 % 128;
            int i4 = i3 % 2;
            seedChars = seedStr.toCharArray();
        }
        char[] keyChars;
        if (keyStr == null) {
            keyChars = null;
        } else {
            int i3 = stateB + 115;
            stateA = i3 % 128;
            int i4 = i3 % 2;
            keyChars = keyStr.toCharArray();
        }
        // slot carries the loop index and the newest state char between steps.
        Slot slot = new Slot();
        int keyLength = keyChars.length;
        char[] keyState = new char[keyLength];
        int seedLength = seedChars.length;
        char[] seedState = new char[seedLength];
        // The loop overwrites the state arrays, so it works on copies. The slots are indexed mod
        // 4, so both arrays need at least four chars.
        System.arraycopy(keyChars, 0, keyState, 0, keyLength);
        System.arraycopy(seedChars, 0, seedState, 0, seedLength);
        // These steps fold the caller's mask into key slot 0 and shift into seed slot 2 before any
        // output is made, so different mask or shift values give different output.
        keyState[0] ^= mask;
        seedState[2] += (char) shift;
        int dataLength = dataChars.length;
        char[] output = new char[dataLength];
        slot.slotIndex = 0;
        while (slot.slotIndex < dataLength) {
            int i3 = stateB + 31;
            stateA = i3 % 128;
            int i4 = i3 % 2;
            // For index 0, i5 is 2 and i6 is 3. The new char is (keyState[0]*32718 + seedState[2])
            // % 65535, the carry (keyState[3]*32718 + seedState[2]) / 65535 goes to seedState[3],
            // and keyState[3] takes the new char. At most 65535*32718 + 65535 = 2,144,239,665,
            // which fits in an int.
            int i5 = (slot.slotIndex + 2) % 4;
            int i6 = (slot.slotIndex + 3) % 4;
            slot.slotValue = (char) ((keyState[slot.slotIndex % 4] * 32718 + seedState[i5]) % 65535);
            seedState[i6] = (char) ((keyState[i6] * 32718 + seedState[i5]) / 65535);
            keyState[i6] = slot.slotValue;
            int index = slot.slotIndex;
            char c = dataChars[slot.slotIndex];
            // XOR is its own inverse, so running the same state and masks over the output gives
            // back the input chars; the cast keeps the low 16 bits.
            output[index] = (char) (int) (keyState[i6] ^ c ^ (longMask ^ 0xdc5d22b8c0a59ebL)
                    ^ (int) (intMask ^ 0xdc5d22b8c0a59ebL) ^ (char) (int) (charMask ^ 0xdc5d22b8c0a59ebL));
            slot.slotIndex++;
        }
        result[0] = new String(output);
    }

    /**
     * Sets the masks read by mixChars; the static initializer calls this before it decodes
     * anything.
     */
    static void initConstants() {
        longMask = 992430377379977707L;
        intMask = -1945478677;
        charMask = '\u711d';
    }
}
