/*
 * Integer helpers for quotient, remainder, row-major flattening (j*max+i) and a cyclic step back,
 * where i=0 with divider 4 gives 3.
 */
package util.crypt.core;

public class IndexMath {
    public static int divide(int a, int b) {
        return (a / b);
    }


    public static int remainder(int a, int b) {
        return (a % b);
    }

    public static int previousIndex(int i, int divider) {
        return ((i + divider - 1) % divider);
    }

    public static int flatIndex(int j, int i, int max) {
        return (j * max + i);
    }
}
