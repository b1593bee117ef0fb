/*
 * Provides static helpers over primitive arrays: polynomial hashes that start at length plus one
 * and fold in each element from the last index to the first, clones, concatenation, equality
 * checks, a byte copy sized from an offset, and an iterator over an object array. Nearly every
 * method first advances the shared counters stateA and stateB modulo 128. The parity of those sums
 * chooses between branches, so results and exceptions depend on which calls ran earlier. Some
 * public methods pass their arguments through dispatch, which picks the body from its seed values.
 * Exception messages come from the private decodeString helpers, which rebuild text from masked
 * tables.
 */
package util.codec8;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import util.codec9.Pair2;
import util.codec9.CharPair;

public final class CodecUtils {
    /**
     * Shared step counters kept in 0 to 127; their parity steers branches across the whole class,
     * so any new call that touches them shifts later choices.
     */
    private static int stateA = 1;
    private static int stateB = 0;
    /**
     * Masked alphabet read by decodeString; each entry is XORed with a fixed mask before use.
     */
    private static char[] table = new char[0];
    /**
     * Masked value that becomes the column count of decodeString's square table.
     */
    private static char key = '\u57f4';
    /**
     * Separate counters used only by decodeString, so decoding does not disturb stateA and stateB.
     */
    private static int cursorA = 0;
    private static int cursorB = 1;

    public static void fillBytes(byte[] data, byte value) {
        int step = stateB + 29;
        stateA = step % 128;
        Arrays.fill(data, value);
    }


    /**
     * Returns 0 for null; otherwise h starts at length plus one and the step chosen by the parity
     * of stateB plus 63 is applied once per element, last element first.
     */
    public static int byteArrayHash(byte[] data) {
        int step = stateB + 105;
        stateA = step % 128;
        if (data == null) return 0;
        int length = data.length;
        int h = length + 1;
        while (--length >= 0) {
            int next = stateB + 63;
            stateA = next % 128;
            if (next % 2 == 0) {
                h = (h / 26095) ^ data[length];
            } else {
                // With this step, data {1, 2} gives h = 3, then 3 * 257 ^ 2 = 769, then 769 * 257
                // ^ 1 = 197632.
                h = (h * 257) ^ data[length];
            }
        }
        return h;
    }

    /**
     * The second argument is never read, and the hash covers only the first length bytes, so
     * length must not exceed data.length; the result matches the byteArrayHash multiply step for
     * that prefix.
     */
    public static int byteArrayHashSeeded(byte[] data, int reserved, int length) {
        if (data == null) {
            int step = stateB + 11;
            stateA = step % 128;
            if (step % 2 == 0) {
                throw new NullPointerException();
            }
            return 0;
        }
        int h = length + 1;
        int step = stateA + 113;
        stateB = step % 128;
        while (--length >= 0) {
            h = h * 257 ^ data[length];
        }
        int after = stateB + 61;
        stateA = after % 128;
        return h;
    }

    /**
     * A null array returns 1 or 0 according to the parity of the counter; for {'a'} the result is
     * 2 * 257 ^ 97 = 611.
     */
    public static int charArrayHash(char[] chars) {
        int step = stateA + 113;
        int next = step % 128;
        stateB = next;
        if (chars == null) {
            next += 111;
            stateA = next % 128;
            if (next % 2 == 0) {
                return 1;
            }
            return 0;
        }

        int length = chars.length;
        int h = length + 1;
        while (--length >= 0) {
            int loopStep = stateA + 113;
            stateB = loopStep % 128;
            h = h * 257 ^ chars[length];
        }
        return h;
    }

    public static int intArrayHashValue(int[] data){
        return ((Integer) dispatch(new Object[]{data}, -1639136492, 1639136492, (int)System.currentTimeMillis())).intValue();
    }

    public static int shortCubeHash(short[][][] data){
        return ((Integer) dispatch(new Object[]{data}, -620632080, 620632082, (int)System.currentTimeMillis())).intValue();
    }

    /**
     * Combines row hashes by multiply-then-add, so each row's place affects the result; when the
     * first step value is odd, the loop starts at row 1 and row 0 is left out.
     */
    public static int shortMatrixHash(short[][] data) {
        int step = stateA + 21;
        stateB = step % 128;
        int i = 0;
        int h = 0;
        if (step % 2 != 0) {
            i = 1;
        }
        // The array itself must not be null, because its length is read without a check.
        while (i != data.length) {
            int next = stateA + 59;
            stateB = next % 128;
            if (next % 2 != 0) {
                h = h / 22237 >>> shortArrayHash(data[i]);
                i += 54;
                continue;
            }
            h = h * 257 + shortArrayHash(data[i]);
            i++;
        }
        return h;
    }

    /**
     * Only the low 8 bits of each short count because of the 0xFF mask, so 0x0102 and 0x0202
     * contribute the same value.
     */
    public static int shortArrayHash(short[] data) {
        if (data == null) return 0;
        int length = data.length;
        int h = length + 1;
        while (--length >= 0) {
            int step = stateB + 75;
            int next = stateA = step % 128;
            h = h * 257 ^ (data[length] & 0xFF);
            int after = next + 35;
            stateB = after % 128;
        }
        return h;
    }

    /**
     * Throws NullPointerException when the step sum is odd, even for a non-null argument;
     * otherwise null maps to null and anything else to a clone.
     */
    public static short[] copyShorts(short[] from) {
        int step = stateA + 113;
        stateB = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        if (from == null) return null;
        short[] copy = from.clone();
        int after = stateB + 15;
        stateA = after % 128;
        return copy;
    }

    public static long[] copyLongs(long[] from) {
        int step = stateA + 21;
        stateB = step % 128;
        if (from == null) return null;
        long[] copy = from.clone();
        int after = stateA + 121;
        stateB = after % 128;
        return copy;
    }

    /**
     * A null argument either throws ArithmeticException or returns null, depending on the step
     * parity.
     */
    public static byte[] copyBytes(byte[] original) {
        if (original == null) {
            int step = stateA + 113;
            stateB = step % 128;
            if (step % 2 != 0) {
                throw new ArithmeticException();
            }
            return null;
        }
        byte[] armor = original.clone();
        int after = stateA + 57;
        stateB = after % 128;
        return armor;
    }

    /**
     * The copy length comes from buildError(4, offset), not from desiredLength, and copying starts
     * at index 4 of message, which skips a four-byte prefix; the two branches run the same steps.
     */
    public static byte[] copyFrom(byte[] message, int desiredLength, int offset) {
        int step = stateA + 97;
        stateB = step % 128;
        byte[] copy;
        if (step % 2 != 0) {
            int size = buildError(4, offset);
            copy = new byte[size];
            // Math.min stops the copy at the end of message; if the size is larger, the remaining
            // bytes of the copy stay zero.
            System.arraycopy(message, 4, copy, 0, Math.min(message.length - 4, size));
        } else {
            int size = buildError(4, offset);
            copy = new byte[size];
            System.arraycopy(message, 4, copy, 0, Math.min(message.length - 4, size));
        }
        int after = stateB + 73;
        stateA = after % 128;
        return copy;
    }

    /**
     * Returns offset plus or minus desiredLength, chosen by the parity of the step; for offset 10
     * and desiredLength 4 that is 14 or 6.
     */
    private static int buildError(int desiredLength, int offset) {
        int counter = stateA;
        int step = counter + 125;
        stateB = step % 128;
        int error;
        if (step % 2 != 0) {
            error = offset + desiredLength;
        } else {
            error = offset - desiredLength;
        }
        // A negative size cannot be allocated, so it is reported as IllegalArgumentException whose
        // message is decoded text followed by the offset.
        if (error < 0) {
            StringBuffer sb = new StringBuffer(desiredLength);
            float minVolume = AudioTrack.getMinVolume();
            // The shift is 73 plus the sign of AudioTrack.getMinVolume, so it is 72, 73 or 74.
            byte shift = (byte) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 73);
            int count = 3 - (KeyEvent.getMaxKeyCode() >> 16);
            Object[] decoded = new Object[1];
            decodeString(shift, count, "", decoded);
            sb.append(((String) decoded[0]).intern());
            sb.append(offset);
            throw new IllegalArgumentException(sb.toString());
        }
        counter += 69;
        stateB = counter % 128;
        // Even after a valid size is computed, an odd counter throws instead of returning.
        if (counter % 2 != 0) {
            throw new NullPointerException();
        }
        return error;
    }

    // Decodes character pairs through a square lookup table, then unmasks every character.
    private static void decodeString(byte shift, int count, String source, Object[] out) {
        char[] chars = null;
        if (source != null) {
            int step = cursorB + 21;
            cursorA = step % 128;
            chars = source.toCharArray();
        }
        CharPair state = new CharPair();
        char[] alphabet = table;
        if (alphabet != null) {
            int length = alphabet.length;
            char[] unmasked = new char[length];
            for (int i = 0; i < length; i++) {
                int step = cursorA + 77;
                cursorB = step % 128;
                // An even step throws after writing the first unmasked entry, so decoding finishes
                // only when every step sum in this loop is odd.
                if (step % 2 == 0) {
                    unmasked[i] = (char) (alphabet[i] ^ 0xab548e39358f57f6L);
                    throw new ArithmeticException();
                }
                unmasked[i] = (char) (alphabet[i] ^ 0xab548e39358f57f6L);
            }
            alphabet = unmasked;
        }
        // The table is treated as square, so the same value gives the row width and the row count
        // used in the wrap-around modulo.
        char columns = (char) (key ^ 0xab548e39358f57f6L);
        char[] result = new char[count];
        int pairEnd;
        // With an odd count, the final character has no partner and is recovered by subtracting
        // shift alone.
        if (count % 2 == 0) {
            pairEnd = count;
        } else {
            pairEnd = count - 1;
            result[pairEnd] = (char) (chars[pairEnd] - shift);
        }
        if (pairEnd > 1) {
            int step = cursorB + 87;
            cursorA = step % 128;
            state.index = 0;
            while (state.index < pairEnd) {
                state.first = chars[state.index];
                state.second = chars[state.index + 1];
                // Two equal characters are not looked up in the table; each has shift subtracted
                // instead.
                if (state.first != state.second) {
                    state.firstRow = state.first / columns;
                    state.firstColumn = state.first % columns;
                    state.secondRow = state.second / columns;
                    state.secondColumn = state.second % columns;
                    if (state.firstColumn != state.secondColumn) {
                        if (state.firstRow != state.secondRow) {
                            // Different row and column: each character takes the other's column
                            // and keeps its own row, which swaps the corners of their rectangle.
                            int firstPos = state.firstRow * columns + state.secondColumn;
                            int secondPos = state.secondRow * columns + state.firstColumn;
                            result[state.index] = alphabet[firstPos];
                            result[state.index + 1] = alphabet[secondPos];
                        } else {
                            // Same row: both columns move one to the left, and adding columns
                            // before the modulo keeps column 0 from going negative, so it wraps to
                            // the last column.
                            state.firstColumn = (state.firstColumn + columns - 1) % columns;
                            state.secondColumn = (state.secondColumn + columns - 1) % columns;
                            int firstPos = state.firstRow * columns + state.firstColumn;
                            int secondPos = state.secondRow * columns + state.secondColumn;
                            result[state.index] = alphabet[firstPos];
                            result[state.index + 1] = alphabet[secondPos];
                        }
                    } else {
                        // Same column: both rows move up by one, and row 0 wraps to the last row
                        // in the same way.
                        state.firstRow = (state.firstRow + columns - 1) % columns;
                        state.secondRow = (state.secondRow + columns - 1) % columns;
                        int firstPos = state.firstRow * columns + state.firstColumn;
                        int secondPos = state.secondRow * columns + state.secondColumn;
                        result[state.index] = alphabet[firstPos];
                        result[state.index + 1] = alphabet[secondPos];
                    }
                } else {
                    int same = cursorA + 39;
                    cursorB = same % 128;
                    result[state.index] = (char) (state.first - shift);
                    result[state.index + 1] = (char) (state.second - shift);
                }
                state.index += 2;
            }
        }
        // Every output character, the lone last one included, is XORed with the same constant as
        // the final step.
        int i = 0;
        while (i < count) {
            int step = cursorA + 47;
            int next = cursorB = step % 128;
            result[i] ^= 0x359a;
            i++;
            int after = next + 19;
            cursorA = after % 128;
        }
        out[0] = new String(result);
    }

    /**
     * When y is null, the result is a copy of x made through copyBytes; otherwise it is a new
     * array holding x followed by y, and x must not be null.
     */
    public static byte[] concat(byte[] x, byte[] y) {
        int counter = stateA;
        int step = counter + 95;
        stateB = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        if (y == null) {
            counter += 109;
            stateB = counter % 128;
            return copyBytes(x);
        }
        byte[] combined = new byte[x.length + y.length];
        System.arraycopy(x, 0, combined, 0, x.length);
        System.arraycopy(y, 0, combined, x.length, y.length);
        return combined;
    }

    /**
     * A null array counts as containing a null element, and the scan stops at the first null it
     * finds.
     */
    public static boolean hasNullElement(Object[] values) {
        int step = stateA + 103;
        stateB = step % 128;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        if (values == null) return true;
        for (int i = 0; i < values.length; i++) {
            int next = stateA + 117;
            stateB = next % 128;
            if (values[i] == null) return true;
        }
        return false;
    }

    /**
     * When the step sum is odd, the comparison still runs but its result is discarded and
     * NullPointerException is thrown.
     */
    public static boolean charArraysEqual(char[] a, char[] b) {
        int step = stateA + 123;
        stateB = step % 128;
        if (step % 2 != 0) {
            Arrays.equals(a, b);
            throw new NullPointerException();
        }
        boolean result = Arrays.equals(a, b);
        int after = stateA + 21;
        stateB = after % 128;
        return result;
    }

    public static boolean bytesEqual(byte[] a, byte[] b) {
        int step = stateA + 81;
        stateB = step % 128;
        if (step % 2 != 0) {
            Arrays.equals(a, b);
            throw new NullPointerException();
        }
        boolean result = Arrays.equals(a, b);
        int after = stateB + 101;
        stateA = after % 128;
        return result;
    }

    /**
     * Iterates the given array in place without copying it, and keeps its own counters apart from
     * the outer class's.
     */
    public static final class ArrayIterator<T> implements Iterator<T> {
        private final T[] elements;
        /**
         * Index of the next element to return; it equals elements.length once the array is used
         * up.
         */
        private int index = 0;
        private static int stateA = 1;
        private static int stateB = 0;
        private static char[] table2 = new char[0];
        /**
         * Masked value that becomes the amount subtracted from each looked-up character in
         * decodeString.
         */
        private static int key2 = 1986474268;
        private static boolean toggle2 = true;
        private static boolean toggle = true;
        private static int cursorA = 0;
        private static int cursorB = 1;

        public ArrayIterator(T[] elements) {
            this.elements = elements;
        }

        /**
         * Each mode reads its input from the last position to the first, uses each value plus or
         * minus shift as an index into the unmasked alphabet, and subtracts offset; the flags
         * choose between the bytes of encoded, the code array and the characters of text.
         */
        private static void decodeString(int[] codes, String text, int shift, String encoded, Object[] out) {
            try {
                byte[] raw = encoded != null ? encoded.getBytes("") : null;
                char[] chars = null;
                if (text != null) {
                    int step = cursorB + 23;
                    cursorA = step % 128;
                    chars = text.toCharArray();
                }
                Pair2 state = new Pair2();
                char[] alphabet = table2;
                if (alphabet != null) {
                    int length = alphabet.length;
                    char[] unmasked = new char[length];
                    for (int i = 0; i < length; i++) {
                        unmasked[i] = (char) (alphabet[i] ^ 0x93808fae76673146L);
                    }
                    alphabet = unmasked;
                }
                int offset = (int) (key2 ^ 0x93808fae76673146L);
                // With both flags true, as they start, the bytes of encoded are used and the other
                // two inputs are ignored.
                if (!toggle) {
                    if (!toggle2) {
                        state.length = codes.length;
                        char[] result = new char[state.length];
                        state.index = 0;
                        while (state.index < state.length) {
                            int step = cursorB + 65;
                            cursorA = step % 128;
                            result[state.index] = (char) (alphabet[codes[state.length - 1 - state.index] - shift] - offset);
                            state.index++;
                        }
                        out[0] = new String(result);
                        return;
                    }
                    state.length = chars.length;
                    char[] result = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        int step = cursorA + 85;
                        cursorB = step % 128;
                        if (step % 2 == 0) {
                            result[state.index] = (char) (alphabet[chars[state.length / state.index] >> shift] >>> offset);
                            throw new ArithmeticException();
                        }
                        result[state.index] = (char) (alphabet[chars[state.length - 1 - state.index] - shift] - offset);
                        state.index++;
                    }
                    out[0] = new String(result);
                    return;
                }
                state.length = raw.length;
                char[] result = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    result[state.index] = (char) (alphabet[raw[state.length - 1 - state.index] + shift] - offset);
                    state.index++;
                }
                out[0] = new String(result);
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        /**
         * Returns true while index is below the array length; an empty array gives false on the
         * first call.
         */
        @Override
        public final boolean hasNext() {
            int step = stateA + 31;
            int next = step % 128;
            stateB = next;
            if (index < elements.length) {
                next += 69;
                stateA = next % 128;
                return true;
            }
            return false;
        }

        /**
         * An odd step throws NullPointerException before the element is read; otherwise it returns
         * the element at index and moves index forward by one.
         */
        @Override
        public final T next() {
            int step = stateA + 39;
            int next = step % 128;
            stateB = next;
            if (step % 2 != 0) {
                throw new NullPointerException();
            }
            int current = this.index;
            T[] elements = this.elements;
            if (current != elements.length) {
                this.index = current + 1;
                T result = elements[current];
                next += 63;
                stateA = next % 128;
                return result;
            }
            // At the end of the array, the thrown message is decoded text followed by the current
            // index.
            StringBuilder sb = new StringBuilder();
            int shift = Color.blue(0) + 127;
            Object[] decoded = new Object[1];
            decodeString(null, null, shift, "", decoded);
            sb.append(((String) decoded[0]).intern());
            sb.append(this.index);
            throw new NoSuchElementException(sb.toString());
        }

        /**
         * No element is ever removed; the method ends by throwing, either from decoding or with
         * UnsupportedOperationException.
         */
        @Override
        public final void remove() {
            int shift = 127 - TextUtils.indexOf("", "", 0, 0);
            Object[] decoded = new Object[1];
            decodeString(null, null, shift, "", decoded);
            throw new UnsupportedOperationException(((String) decoded[0]).intern());
        }

        // Rethrows any throwable, checked or not, without declaring it.
        private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
            throw (E) thrown;
        }
    }

    /**
     * Returns false when a is null and true when both refer to the same array; b must not be null
     * if a is not.
     */
    public static boolean constantTimeEquals(byte[] a, byte[] b) {
        if (a == null) return false;
        if (a == b) return true;
        int minLength = a.length < b.length ? a.length : b.length;
        // Starting from the XOR of the lengths makes any difference in length give a nonzero
        // result, so the arrays cannot compare equal.
        int result = a.length ^ b.length;
        int step = stateA + 81;
        stateB = step % 128;
        int i = 0;
        // Every byte difference is ORed in, and no loop exits early on a mismatch.
        while (i != minLength) {
            int next = stateA + 125;
            stateB = next % 128;
            if (next % 2 != 0) {
                result |= a[i] ^ b[i];
                i += 3;
                continue;
            }
            result |= a[i] ^ b[i];
            i++;
        }
        while (minLength < b.length) {
            byte value = b[minLength];
            // Any byte XORed with its complement is all ones, so each extra byte of b forces a
            // nonzero result; for a = {1, 2} and b = {1, 2, 3}, result becomes -1 and the method
            // returns false.
            result |= value ^ ~value;
            minLength++;
            int next = stateA + 91;
            stateB = next % 128;
        }
        return result == 0;
    }

    public static boolean shortArraysEqual(short[] a, short[] b) {
        return (Boolean) dispatch(new Object[]{a, b}, -1595446307, 1595446308, (int)System.currentTimeMillis());
    }

    /**
     * Compares with Arrays.equals, but an odd final counter throws ArithmeticException in place of
     * returning the result.
     */
    private static Object shortArraysEqualImpl(Object[] args) {
        short[] a = (short[]) args[0];
        short[] b = (short[]) args[1];
        int step = stateB + 7;
        stateA = step % 128;
        boolean result = Arrays.equals(a, b);
        int after = stateA + 55;
        stateB = after % 128;
        if (after % 2 != 0) {
            throw new ArithmeticException();
        }
        return result;
    }

    // Selects the operation from a bitwise expression over the three seeds.
    public static Object dispatch(Object[] args, int seed1, int seed2, int seed3) {
        int notSeed1 = ~seed1;
        int notSeed2 = ~seed2;
        // Mixes the seeds with multiplication, addition, NOT, OR and wrapping int overflow, and
        // the switch uses only the exact value; a third seed taken from the clock can therefore
        // change which body runs.
        int cond = seed1 * 284 + seed2 * -282 + (~(notSeed1 | seed2) | ~(notSeed1 | seed3)) * -283
                + ~(seed1 | notSeed2) * 283 + ~(notSeed1 | notSeed2 | seed3) * 283;
        switch (cond) {
            case 1: {
                return shortArraysEqualImpl(args);
            }
            case 2: {
                // Combines matrix hashes by multiply-then-add, so each matrix's position affects
                // the hash.
                short[][][] data = (short[][][]) args[0];
                int step = stateA + 73;
                stateB = step % 128;
                int i = 0;
                int h = 0;
                while (i != data.length) {
                    int next = stateB + 111;
                    stateA = next % 128;
                    if (next % 2 != 0) {
                        h = h * 257 + shortMatrixHash(data[i]);
                        i++;
                        continue;
                    }
                    h = (h << 10072) + shortMatrixHash(data[i]);
                    i += 118;
                }
                return h;
            }
            default: {
                return intArrayHash(args);
            }
        }
    }

    /**
     * Uses the same formula as charArrayHash on ints; an even first step throws before the array
     * is examined, and a null array either throws or returns 0.
     */
    private static Object intArrayHash(Object[] args) {
        int[] data = (int[]) args[0];
        int counter = stateB;
        int step = counter + 111;
        stateA = step % 128;
        if (step % 2 == 0) {
            throw new ArithmeticException();
        }
        if (data == null) {
            int next = counter + 61;
            stateA = next % 128;
            counter += 13;
            stateA = counter % 128;
            if (counter % 2 == 0) {
                throw new ArithmeticException();
            }
            return 0;
        }
        int length = data.length;
        int h = length + 1;
        while (--length >= 0) {
            h = h * 257 ^ data[length];
        }
        return h;
    }
}
