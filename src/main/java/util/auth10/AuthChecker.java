/*
 * Returns the result of values() while AuthMode is recomputed from AuthResultCode.
 */
package util.auth10;

public final class AuthChecker {
    private static int AuthMode = 1;
    private static int AuthResultCode;

    public static boolean AuthInput() {
        int i = 2 % 2;
        int i1 = AuthResultCode;
        int i2 = ((i1 | 0x4a) << 1) - (i1 ^ 0x4a) - 1;
        AuthMode = i2 % 128;
        int i3 = i2 % 2;
        boolean result = values();
        int i4 = AuthResultCode;
        // This equals i4 + 101. With AuthResultCode at its default 0 the result is 101, which is
        // odd, so the branch is not taken.
        int i5 = ((i4 | 0x65) << 1) - ~-(~i4 & 0x65 | i4 & ~0x65) - 1;
        AuthMode = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
        return result;
    }

    // Always reports false; only the counter is updated.
    private static boolean values() {
        int i = 2 % 2;
        int i1 = AuthResultCode;
        // This sum equals i1 + 77.
        int i2 = (i1 ^ 0x4d) + ((i1 & 0x4d) << 1);
        AuthMode = i2 % 128;
        int i3 = i2 % 2;
        return false;
    }
}
