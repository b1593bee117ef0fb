/*
 * Integer helpers for division, remainder, a wrap-around previous index and row-major indexing.
 */
package util.charmath;

public final class IntMath {

    public static int divide(int dividend, int divisor) {
        return dividend / divisor;
    }

    public static int remainder(int dividend, int divisor) {
        return dividend % divisor;
    }

    /**
     * Gives the index before base, wrapping around: base 0 with adder 5 gives 4, and base 3 gives
     * 2.
     */
    public static int previousIndex(int base, int adder) {
        return (base + adder - 1) % adder;
    }

    public static int linearIndex(int y, int x, int width) {
        return y * width + x;
    }
}
