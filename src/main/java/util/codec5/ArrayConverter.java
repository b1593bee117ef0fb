/*
 * Converts between byte rows and short rows, reading each byte as an unsigned value from 0 to 255.
 * It also compares nested arrays by content. dispatch picks the operation from its first key
 * alone.
 */
package util.codec5;

import java.util.Arrays;

/** Conversions between byte and short coefficient arrays, and their comparisons. */
public final class ArrayConverter {
    private ArrayConverter() {
    }

    /**
     * Keys -1000474805/1000474806: args[0] byte[][] to short[][]; keys 460446497/-460446497:
     * args[0] short[][] to byte[][]; other keys: whether args[0] and args[1] hold equal values.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        if (first == -1000474805) {
            byte[][] bytes = (byte[][]) args[0];
            // Rows are converted one by one into a new outer array; a null row makes toShorts
            // throw NullPointerException.
            short[][] result = new short[bytes.length][];
            for (int i = 0; i < bytes.length; i++) {
                result[i] = toShorts(bytes[i]);
            }
            return result;
        }
        if (first == 460446497) {
            short[][] shorts = (short[][]) args[0];
            byte[][] result = new byte[shorts.length][];
            for (int i = 0; i < shorts.length; i++) {
                result[i] = toBytes(shorts[i]);
            }
            return result;
        }
        // Any other first key ends here; Objects.deepEquals accepts nulls and compares nested
        // arrays element by element, and the answer comes back as a Boolean.
        return Boolean.valueOf(java.util.Objects.deepEquals(args[0], args[1]));
    }

    public static short[] toShorts(byte[] bytes) {
        short[] result = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff reads the byte as unsigned: (byte) 0xF0, which is -16, becomes
            // 240.
            result[i] = (short) (bytes[i] & 0xff);
        }
        return result;
    }

    public static byte[] toBytes(short[] shorts) {
        byte[] result = new byte[shorts.length];
        for (int i = 0; i < shorts.length; i++) {
            // Only the low 8 bits are kept, so 240 returns to (byte) -16 and 256 becomes 0.
            result[i] = (byte) shorts[i];
        }
        return result;
    }

    public static boolean equalMatrices(short[][] first, short[][] second) {
        return Arrays.deepEquals(first, second);
    }

    public static boolean deepEquals(short[][] first, short[][] second) {
        // This is the same test as equalMatrices: two null arguments are equal, while a single
        // null is not.
        return Arrays.deepEquals(first, second);
    }
}
