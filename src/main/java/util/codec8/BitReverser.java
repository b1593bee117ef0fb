/*
 * Reverses a long's bit order with Long.reverse; guardB is never assigned here and stays 0, so the
 * guard sum is 81, which is odd and never throws.
 */
package util.codec8;

public final class BitReverser {
    private static int guardA = 1;
    private static int guardB;

    public static long reverse(long value) {
        int i = 2 % 2;
        int i2 = guardB;
        int i3 = (i2 ^ 81) + ((i2 & 81) << 1);
        guardA = i3 % 128;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        return Long.reverse(value);
    }
}
