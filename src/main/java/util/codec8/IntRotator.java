/*
 * Provides boxing of an int and a left rotation of an int. boxValue wraps n in an array and calls
 * dispatch, which ignores its id and range arguments and hands the array to decodeValue;
 * decodeValue reads it as a Number and returns it autoboxed. guardA and guardB are static counters
 * shared by the methods and written by all three, and parity checks on them can throw.
 */
package util.codec8;

public final class IntRotator {
    private static int guardA = 1;
    private static int guardB;

    private static Object decodeValue(Object[] args) {
        // Any Number subclass works, because intValue truncates it, but args[0] must not be null.
        int intValue = ((Number) args[0]).intValue();
        int i = 2 % 2;
        int i2 = guardB + 115;
        guardA = i2 % 128;
        if (i2 % 2 == 0) {
            throw new ArithmeticException();
        }
        return intValue;
    }

    public static Object dispatch(Object[] args, int id, int start, int end) {
        return decodeValue(args);
    }

    public static Integer boxValue(int n) {
        return (Integer) dispatch(new Object[]{n}, -1440904708, 1440904708, n);
    }

    public static int rotateLeftValue(int n, int distance) {
        int i = 2 % 2;
        int i2 = guardA;
        // (a & b) + (a | b) equals a + b, so this adds 63 to guardA; the same identity at the
        // second guard adds 57.
        int i3 = (i2 & 63) + (i2 | 63);
        guardB = i3 % 128;
        int i4 = i3 % 2;
        // Integer.rotateLeft uses only the low 5 bits of distance, so 33 acts as 1, and
        // rotateLeft(0x80000001, 1) gives 0x00000003.
        int rotateLeft = Integer.rotateLeft(n, distance);
        int i5 = guardA;
        int i6 = (i5 & 57) + (i5 | 57);
        guardB = i6 % 128;
        if (i6 % 2 != 0) {
            throw new NullPointerException();
        }
        return rotateLeft;
    }
}
