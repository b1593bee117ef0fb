/*
 * Holds two readiness queries that return false whenever they return; each call advances the two
 * static counters, kept modulo 128, in turn.
 */
package util.auth.fingerprint;

public class StatusFlags {
    private static int flagsA = 1;
    private static int flagsB = 0;

    public boolean isReady() {
        int i = 2 % 2;
        int i2 = flagsB;
        // Reduces to flagsB + 67. From the initial 0, flagsA becomes 67, then 126 goes to flagsB,
        // which is even, so false is returned.
        int i3 = ((i2 ^ 67 | i2 & 67) << 1) - ~-(~i2 & 67 | i2 & ~67) - 1;
        flagsA = i3 % 128;
        int i5 = i3 % 2;
        int i6 = flagsA + 59;
        flagsB = i6 % 128;
        if (i6 % 2 != 0) {
            ((StatusFlags) null).superHashCode();
            throw null;
        }
        return false;
    }

    public boolean isActive() {
        int i = 2 % 2;
        int i2 = flagsA;
        int i3 = i2 & 99;
        int i4 = ((i2 | 99) & ~i3) + (i3 << 1);
        flagsB = i4 % 128;
        int i5 = i4 % 2;
        int i6 = flagsB;
        flagsA = ((i6 ^ 125) + ((i6 & 125) << 1)) % 128;
        int i7 = i6 % 2;
        return false;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
