/*
 * Holds an element given by a 4-byte integer value and its bit width, and provides exponentiation,
 * XOR combination and range checks over such values. The constructor accepts only 4-byte arrays
 * whose integer passes StringDecoder.isValid, and takes width from StringDecoder.degree.
 * Arithmetic enters through dispatch, which routes to power or xorValues. power uses
 * square-and-multiply with multiplyMod, and reduce and negative exponents loop back through power.
 * Text for toString, describe, decodeAll and the constructor's exceptions is assembled by
 * decodeInto from static tables, and most methods advance static counters shared by all instances.
 */
package util.codec7;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.codec9.Mode;

public final class Credential {
    /**
     * Counters advanced only by decodeInto; each write reduces modulo 128, so from their starting
     * values they stay in 0..127.
     */
    private static int nextSlot;
    private static int currentSlot = 1;
    /**
     * The counters the arithmetic and object methods advance, also kept in 0..127; their parity
     * picks branches in several methods.
     */
    private static int stateA = 1;
    private static short[] shortTable;
    /**
     * baseOffset, indexOffset and charOffset are each XORed with the same long constant inside
     * decodeInto to give the length adjustment, the starting table index and the first character's
     * offset.
     */
    private static int baseOffset = -2045712560;
    private static int indexOffset = 693087882;
    private static int charOffset = 731509379;
    private static int stateB;
    /**
     * Source data for decodeInto, which reads it backwards from a computed index.
     */
    private static byte[] byteTable = {-26, 25, -30, 29, 88, -91, -17, 21, -27, 27, 29, 88, -94, -31, 31, -21, 18,
            -21, 23, 91, -84, 19, 95, -78, 27, 31, 80, -77, 20, 87, -71, 6, -15, 30, 15, 95, -91, -17, -27, 9, 50, 20,
            -4, -31, 57, -94, -26, 25, -30, 61, 56, -91, -17, 21, -27, 27, 61, 19, -52, 27, -29, 44, -23, 20, -4, -31,
            57, -3, 3, -23, -4, -8, 83, 30, 30, 30, 30, 30, 30, 30};
    /**
     * Bit width taken from StringDecoder.degree; bounds isValid, sets the loop count of decodeAll
     * and the exponent used by reduce.
     */
    private int width = 0;
    /**
     * The integer read by the constructor; the sole input to hashCode and the third argument
     * multiplyMod hands to StringDecoder.dispatch.
     */
    private int value;

    // Routes to power or xorValues depending on the selector arguments.
    public static Object dispatch(Object[] params, int selectorA, int selectorB, int selectorC) {
        int inverted = ~selectorA;
        // Evaluated bit by bit, the expression gives bitA + bitB with selectorC cancelling, so the
        // test is selectorA + selectorB != 1. reduce and fromPair pass selectors summing to 0 and
        // reach power, while compute passes -481156215 and 481156216, which sum to 1 and reach
        // xorValues.
        if (selectorA * -380 + selectorB * 382 + (selectorB | selectorC | inverted) * -381
                + (~(selectorA | selectorB) | (~(~selectorC | selectorB) | ~(~selectorB | inverted))) * 381
                + ~(inverted | selectorB) * 381 != 1) {
            return power(params);
        }
        return xorValues(params);
    }

    // Decodes an obfuscated string from the static tables into result[0].
    private static void decodeInto(int count, byte key, int seed, int offset, short step, Object[] result) {
        int parity = 2 % 2;
        Mode keyCallback = new Mode();
        StringBuilder builder = new StringBuilder();
        // length starts as count plus a key derived from baseOffset; only the value -1 sets
        // shouldDecode, which replaces length with an entry from a table.
        int length = count + (int) (baseOffset ^ 0x340c609d8610e71eL);
        boolean shouldDecode;
        if (length != -1) {
            shouldDecode = false;
        } else {
            shouldDecode = true;
        }
        if (shouldDecode) {
            int slot = nextSlot + 37;
            currentSlot = slot % 128;
            int slotParity = slot % 2;
            byte[] tableCopy = byteTable;
            if (tableCopy != null) {
                int availableLength = tableCopy.length;
                byte[] byteArray = new byte[availableLength];
                for (int index = 0; index < availableLength; index++) {
                    int loopSlot = nextSlot + 43;
                    currentSlot = loopSlot % 128;
                    int loopParity = loopSlot % 2;
                    byteArray[index] = (byte) (int) (tableCopy[index] ^ 0x340c609d8610e71eL);
                }
                tableCopy = byteArray;
            }
            // With no byte table the length comes from shortTable; otherwise the parity of
            // tableSlot picks one of two formulas over byteTable.
            if (tableCopy == null) {
                length = (short) ((short) (int) (shortTable[offset + (int) (indexOffset ^ 0x340c609d8610e71eL)]
                        ^ 0x340c609d8610e71eL) + (int) (baseOffset ^ 0x340c609d8610e71eL));
            } else {
                int tableSlot = currentSlot + 61;
                nextSlot = tableSlot % 128;
                length = (byte) (tableSlot % 2 == 0
                        ? (byte) (int) (byteTable[offset + (int) (indexOffset ^ 0x340c609d8610e71eL)] ^ 0x340c609d8610e71eL)
                        + (int) (baseOffset ^ 0x340c609d8610e71eL)
                        : (byte) (int) (byteTable[offset << (int) (indexOffset * 3750478819368167198L)]
                        * 3750478819368167198L) % (int) (baseOffset ^ 0x340c609d8610e71eL));
            }
        }
        // A length of zero or below leaves builder empty, so result[0] becomes the empty string.
        if (length > 0) {
            int nextSlot2 = currentSlot + 125;
            nextSlot = nextSlot2 % 128;
            int slotParity = nextSlot2 % 2;
            // The start index lies length - 2 entries past offset, shifted by the indexOffset key
            // and by one more when shouldDecode is set; the loop below walks it downward.
            keyCallback.index = offset + length - 2 + (int) (indexOffset ^ 0x340c609d8610e71eL) + (shouldDecode ? 1 : 0);
            // The first character comes from seed plus the charOffset key rather than from the
            // table.
            keyCallback.current = (char) (seed + (int) (charOffset ^ 0x340c609d8610e71eL));
            builder.append(keyCallback.current);
            keyCallback.previous = keyCallback.current;
            byte[] byteArray2 = byteTable;
            if (byteArray2 != null) {
                int arrayLength = byteArray2.length;
                byte[] byteArray = new byte[arrayLength];
                for (int index = 0; index < arrayLength; index++) {
                    byteArray[index] = (byte) (int) (byteArray2[index] ^ 0x340c609d8610e71eL);
                }
                int nextSlot3 = nextSlot + 37;
                currentSlot = nextSlot3 % 128;
                int copyParity = nextSlot3 % 2;
                byteArray2 = byteArray;
            }
            boolean hasTable = byteArray2 != null;
            keyCallback.position = 1;
            // Characters are delta-coded: each new one is the previous character plus (entry +
            // step) XOR key, so a wrong entry, step or key shifts every later character. For
            // length 3 the loop runs at positions 1 and 2, giving three characters.
            while (keyCallback.position < length) {
                if (!hasTable) {
                    short entry2 = (short) (int) (shortTable[keyCallback.index--] ^ 0x340c609d8610e71eL);
                    keyCallback.current = (char) (keyCallback.previous + ((short) (entry2 + step) ^ key));
                } else {
                    byte entry = (byte) (int) (byteTable[keyCallback.index--] ^ 0x340c609d8610e71eL);
                    keyCallback.current = (char) (keyCallback.previous + ((byte) (entry + step) ^ key));
                }
                builder.append(keyCallback.current);
                keyCallback.previous = keyCallback.current;
                keyCallback.position++;
            }
        }
        // result is an out-parameter; every caller reads and interns result[0].
        result[0] = builder.toString();
    }

    /**
     * Reads params as (value, width) and returns their XOR boxed as an Integer, so through compute
     * the result is first ^ second.
     */
    private static Object xorValues(Object[] params) {
        int value = ((Number) params[0]).intValue();
        int width = ((Number) params[1]).intValue();
        int parity = 2 % 2;
        int capacity = stateB + 51;
        int capacity2 = capacity % 128;
        stateA = capacity2;
        if (capacity % 2 == 0) {
            throw new ArithmeticException();
        }
        capacity2 += 71;
        stateB = capacity2 % 128;
        int nextParity = capacity2 % 2;
        return width ^ value;
    }

    /**
     * Reads params as (Credential, base, exponent) and raises base to the exponent, doing every
     * product with the credential's multiplyMod.
     */
    private static Object power(Object[] params) {
        Credential credential = (Credential) params[0];
        Integer num = 1;
        int base = ((Number) params[1]).intValue();
        int value = ((Number) params[2]).intValue();
        int parity = 2 % 2;
        int capacity = stateA + 13;
        int capacity2 = capacity % 128;
        stateB = capacity2;
        if (capacity % 2 != 0) {
            throw new ArithmeticException();
        }
        // Exponent 0 returns 1 before base is inspected, so 0 to the 0 gives 1; base 0 then
        // returns 1 or 0 by counter parity, and base 1 returns 1.
        if (value == 0) {
            return num;
        }
        if (base == 0) {
            capacity2 += 125;
            stateA = capacity2 % 128;
            if (capacity2 % 2 == 0) {
                return num;
            }
            return 0;
        }
        if (base == 1) {
            capacity2 += 79;
            stateA = capacity2 % 128;
            int nextParity = capacity2 % 2;
            return num;
        }
        // A negative exponent replaces base with reduce(base) and is negated; Integer.MIN_VALUE
        // stays negative after negation, but the unsigned shift below still empties it after 32
        // steps.
        if (value < 0) {
            base = credential.reduce(base);
            value = -value;
        }
        // Square-and-multiply: the local width accumulates the product and base is squared each
        // step. For exponent 5 (binary 101), bit 0 multiplies in base, base becomes base^2 then
        // base^4, and bit 2 multiplies in base^4, giving base^5.
        int width = 1;
        for (; value != 0; value >>>= 1) {
            if ((value & 1) == 1) {
                width = credential.multiplyMod(width, base);
            }
            base = credential.multiplyMod(base, base);
        }
        int finalState = stateA + 107;
        stateB = finalState % 128;
        int finalParity = finalState % 2;
        return width;
    }

    /**
     * Builds text from the bits of value: zero gives a single decoded string, bit 0 decides
     * whether the text starts with a decoded fragment, and each higher bit adds a fragment
     * followed by its 1-based position.
     */
    private static String describe(int value) {
        int parity = 2 % 2;
        int stateCopy = stateB;
        int capacity = stateCopy + 95;
        stateA = capacity % 128;
        int capacityParity = capacity % 2;
        if (value == 0) {
            stateCopy += 51;
            stateA = stateCopy % 128;
            int stateParity = stateCopy % 2;
            int count = (android.os.Process.myTid() >> 22) - 77;
            byte key = (byte) View.getDefaultSize(0, 0);
            int seed = TextUtils.indexOf("", '0') + 1383525012;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int offset = 1352709781 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            short step = (short) (ViewConfiguration.getEdgeSlop() >> 16);
            Object[] result = new Object[1];
            decodeInto(count, key, seed, offset, step, result);
            return ((String) result[0]).intern();
        }
        String text;
        if ((byte) (value & 1) == 1) {
            stateCopy += 43;
            stateA = stateCopy % 128;
            int stateParity = stateCopy % 2;
            int count = -77 - View.resolveSizeAndState(0, 0, 0);
            byte key = (byte) KeyEvent.getDeadChar(0, 0);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int seed = 1383525011 + (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            int offset = TextUtils.indexOf("", '0', 0, 0) + 1352709781;
            short step = (short) View.resolveSize(0, 0);
            Object[] result = new Object[1];
            decodeInto(count, key, seed, offset, step, result);
            text = ((String) result[0]).intern();
        } else {
            text = "";
        }
        // bits holds the bits not yet seen and position the place of its lowest bit; value 0b101
        // shifts to 0b10, so position 1 sees a clear bit and position 2 a set one.
        int bits = value >>> 1;
        int position = 1;
        while (bits != 0) {
            int loopState = stateB + 119;
            stateA = loopState % 128;
            // On an even loopState the test is (byte) 0 == 0 and holds for every position; on an
            // odd one only set bits append.
            if (loopState % 2 == 0 ? (byte) 0 == 0 : (byte) (bits & 1) == 1) {
                StringBuilder builder = new StringBuilder().append(text);
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int count = -76 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                byte key = (byte) (-1 - TextUtils.indexOf("", '0'));
                int seed = 1383525005 - TextUtils.lastIndexOf("", '0');
                int offset = 1352709811 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                short step = (short) Drawable.resolveOpacity(0, 0);
                Object[] result = new Object[1];
                decodeInto(count, key, seed, offset, step, result);
                text = builder.append(((String) result[0]).intern()).append(position).toString();
            }
            bits >>>= 1;
            position++;
        }
        return text;
    }

    @Override
    public final String toString() {
        int parity = 2 % 2;
        StringBuilder builder = new StringBuilder();
        int count = -60 - (KeyEvent.getMaxKeyCode() >> 16);
        byte key = (byte) Color.blue(0);
        int seed = 1383525033 - View.getDefaultSize(0, 0);
        int offset = 1352709780 - (android.os.Process.myPid() >> 22);
        short step = (short) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
        Object[] result = new Object[1];
        decodeInto(count, key, seed, offset, step, result);
        StringBuilder stringBuilder = builder.append(((String) result[0]).intern()).append(width);
        float maxVolume = AudioTrack.getMaxVolume();
        int count2 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 65;
        byte key2 = (byte) Color.red(0);
        int seed2 = 1383525004 - (ViewConfiguration.getLongPressTimeout() >> 16);
        int offset2 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1352709797;
        short step2 = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] result2 = new Object[1];
        decodeInto(count2, key2, seed2, offset2, step2, result2);
        StringBuilder stringBuilder2 = stringBuilder.append(((String) result2[0]).intern()).append(describe(value));
        int count3 = (ViewConfiguration.getPressedStateDuration() >> 16) - 76;
        byte key3 = (byte) Drawable.resolveOpacity(0, 0);
        int seed3 = 1383525025 - (ViewConfiguration.getTouchSlop() >> 8);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int offset3 = 1352709809 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        short step3 = (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] result3 = new Object[1];
        decodeInto(count3, key3, seed3, offset3, step3, result3);
        String text = stringBuilder2.append(((String) result3[0]).intern()).toString();
        int finalState = stateA + 93;
        stateB = finalState % 128;
        int finalParity = finalState % 2;
        return text;
    }

    @Override
    public final int hashCode() {
        int parity = 2 % 2;
        int capacity = stateB + 81;
        int capacity2 = stateA = capacity % 128;
        int capacityParity = capacity % 2;
        int hash = this.value;
        int nextState = capacity2 + 3;
        stateB = nextState % 128;
        int nextParity = nextState % 2;
        return hash;
    }

    @Override
    public final boolean equals(Object obj) {
        int parity = 2 % 2;
        int state = stateA;
        int capacity = state + 93;
        stateB = capacity % 128;
        int capacityParity = capacity % 2;
        if (obj != null) {
            state += 105;
            stateB = state % 128;
            int stateParity = state % 2;
            if (obj instanceof Credential) {
                Credential bCHInputCredential = (Credential) obj;
                if (width == bCHInputCredential.width && value == bCHInputCredential.value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs width times, consuming bits from the lowest upward and prepending one of two decoded
     * fragments per bit, so the highest examined bit comes first. With width 3 and bits 0b110 the
     * text is the set-bit fragment twice, then the clear-bit fragment; bits above width are
     * ignored.
     */
    public final String decodeAll(int bits) {
        int parity = 2 % 2;
        String text = "";
        for (int index = 0; index < width; index++) {
            int loopState = stateB + 79;
            stateA = loopState % 128;
            int loopParity = loopState % 2;
            if (((byte) bits & 1) == 0) {
                StringBuilder builder = new StringBuilder();
                int count = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 77;
                byte key = (byte) View.getDefaultSize(0, 0);
                int seed = 1383525011 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                int offset = 1352709780 - View.MeasureSpec.makeMeasureSpec(0, 0);
                short step = (short) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                Object[] result = new Object[1];
                decodeInto(count, key, seed, offset, step, result);
                text = builder.append(((String) result[0]).intern()).append(text).toString();
            } else {
                StringBuilder builder = new StringBuilder();
                int count = Drawable.resolveOpacity(0, 0) - 77;
                byte key = (byte) TextUtils.getTrimmedLength("");
                int seed = Color.red(0) + 1383525012;
                int offset = TextUtils.getCapsMode("", 0, 0) + 1352709780;
                short step = (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                Object[] result = new Object[1];
                decodeInto(count, key, seed, offset, step, result);
                text = builder.append(((String) result[0]).intern()).append(text).toString();
                int nextState = stateA + 23;
                stateB = nextState % 128;
                int nextParity = nextState % 2;
            }
            bits >>>= 1;
        }
        return text;
    }

    public final boolean isValid(int candidate) {
        int parity = 2 % 2;
        int state = stateA;
        int capacity = state + 49;
        stateB = capacity % 128;
        // The parity of stateA + 49 picks width 27 (odd) or width 31 (even) for a test that checks
        // only the sign of candidate. For width 31 the range test below would reject every
        // candidate, since 1 << 31 is Integer.MIN_VALUE.
        if (capacity % 2 != 0 ? width == 27 : width == 31) {
            if (candidate >= 0) {
                int nextState = state + 5;
                stateB = nextState % 128;
                int nextParity = nextState % 2;
                state += 101;
                stateB = state % 128;
                if (state % 2 != 0) {
                    throw new NullPointerException();
                }
                return true;
            }
            return false;
        }
        // Otherwise the accepted range is 0 to 2^width - 1, e.g. width 8 accepts 0..255.
        return candidate >= 0 && candidate < 1 << width;
    }

    /**
     * Raises element to 2^width - 2 through power, e.g. width 4 gives exponent 14; power calls
     * back here for negative exponents.
     */
    public final int reduce(int element) {
        int parity = 2 % 2;
        int capacity = stateA + 21;
        stateB = capacity % 128;
        int capacityParity = capacity % 2;
        Object[] params = new Object[3];
        int width = this.width;
        params[0] = this;
        params[1] = element;
        // For width 31, 1 << 31 is Integer.MIN_VALUE and subtracting 2 wraps to 2147483646, still
        // a non-negative exponent.
        params[2] = (1 << width) - 2;
        // The selectors sum to 0, so dispatch reaches power; element as selectorC plays no part in
        // the choice.
        int result = ((Integer) dispatch(params, -1623825778, 1623825778, element)).intValue();
        int nextState = stateB + 35;
        stateA = nextState % 128;
        if (nextState % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * Returns first raised to second via power, with this supplying multiplyMod and reduce; the
     * selectors sum to 0.
     */
    private int fromPair(int first, int second) {
        return ((Integer) dispatch(new Object[]{this, first, second}, -1623825778, 1623825778, first)).intValue();
    }

    /**
     * Delegates the product of left and right to StringDecoder.dispatch with value as third
     * argument; power calls this for every multiply and square.
     */
    public final int multiplyMod(int left, int right) {
        int parity = 2 % 2;
        int capacity = stateA + 115;
        stateB = capacity % 128;
        int capacityParity = capacity % 2;
        Object[] params = new Object[3];
        int value = this.value;
        params[0] = left;
        params[1] = right;
        params[2] = value;
        int result = ((Integer) StringDecoder.dispatch(params, 1962136257, -1962136257, left)).intValue();
        int nextState = stateB + 57;
        stateA = nextState % 128;
        if (nextState % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * Returns first XOR second: the selectors sum to 1, so dispatch reaches xorValues, e.g. 12 and
     * 10 give 6.
     */
    public static int compute(int first, int second) {
        return ((Integer) dispatch(new Object[]{first, second}, -481156215, 481156216, first)).intValue();
    }

    /**
     * Turns value into bytes through ByteCodec.dispatch.
     */
    public final byte[] getBytes() {
        int parity = 2 % 2;
        int capacity = stateB + 125;
        stateA = capacity % 128;
        if (capacity % 2 != 0) {
            Object[] params = new Object[1];
            int value = this.value;
            params[0] = value;
            byte[] bytes = (byte[]) ByteCodec.dispatch(params, -627916476, 627916477, value);
            int nextState = stateA + 107;
            stateB = nextState % 128;
            if (nextState % 2 != 0) {
                throw new NullPointerException();
            }
            return bytes;
        }
        Object[] params = new Object[1];
        int value = this.value;
        params[0] = value;
        byte[] bytes = (byte[]) ByteCodec.dispatch(params, -627916476, 627916477, value);
        throw new NullPointerException();
    }

    public final int getWidth() {
        int parity = 2 % 2;
        int state = stateB;
        int capacity = state + 43;
        stateA = capacity % 128;
        int capacityParity = capacity % 2;
        int width = this.width;
        int nextState = state + 77;
        stateA = nextState % 128;
        int nextParity = nextState % 2;
        return width;
    }

    public Credential(byte[] bytes) {
        // Any other length, and a 4-byte value that StringDecoder.isValid rejects, ends in
        // IllegalArgumentException with a message from decodeInto; the two messages use different
        // table offsets.
        if (bytes.length == 4) {
            value = ByteCodec.readInt(bytes);
            // width is set only after value passes this check, so every constructed object has
            // width from StringDecoder.degree.
            if (StringDecoder.isValid(value)) {
                width = StringDecoder.degree(value);
                return;
            }
            float maxVolume = AudioTrack.getMaxVolume();
            int count = -36 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            byte key = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
            int seed = 1383525061 - (ViewConfiguration.getScrollBarSize() >> 8);
            int offset = 1352709739 - ExpandableListView.getPackedPositionChild(0L);
            short step = (short) (TextUtils.lastIndexOf("", '0') + 1);
            Object[] result = new Object[1];
            decodeInto(count, key, seed, offset, step, result);
            String string = ((String) result[0]).intern();
            throw new IllegalArgumentException(string);
        }
        int count = -37 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        byte key = (byte) (ViewConfiguration.getPressedStateDuration() >> 16);
        int seed = 1383525061 - TextUtils.getOffsetBefore("", 0);
        int offset = 1352709740 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        short step = (short) (MotionEvent.axisFromString("") + 1);
        Object[] result = new Object[1];
        decodeInto(count, key, seed, offset, step, result);
        String string = ((String) result[0]).intern();
        throw new IllegalArgumentException(string);
    }
}
