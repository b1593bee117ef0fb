/*
 * Holds a platform type and a push handler string. Each accessor adds a fixed amount to
 * primaryState, writes the result modulo 128 into secondaryState, and throws when primaryState was
 * odd, so consecutive calls succeed or fail depending on earlier ones.
 */
package com.galtador.tpcsdk.model;

public class PushMethods {
    // Opaque-predicate state, updated on every accessor call
    private static int primaryState = 0;
    private static int secondaryState = 1;
    private String platformType;
    private String pushHandler;

    /**
     * Reads the handler, then throws ArithmeticException when primaryState is odd, since
     * primaryState+107 is then even.
     */
    public String getPushHandler() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current + 119;
        secondaryState = i1 % 128;
        int i2 = i1 % 2;
        String str = this.pushHandler;
        int i3 = current & 0x6b;
        int i4 = (current ^ 0x6b | i3) << 1;
        int i5 = -((current | 0x6b) & ~i3);
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        secondaryState = i6 % 128;
        if (i6 % 2 == 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    /**
     * Stores first, then throws ArithmeticException when primaryState is odd (primaryState+49
     * even).
     */
    public void setPushHandler(String str) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current & 0x31;
        int i2 = i1 - ~-(-(current ^ 0x31 | i1)) - 1;
        secondaryState = i2 % 128;
        int i3 = i2 % 2;
        this.pushHandler = str;
        if (i3 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Throws ArithmeticException before the read when primaryState is odd (primaryState+77 even).
     */
    public String getPlatformType() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current ^ 0x4d;
        int i2 = (current & 0x4d) << 1;
        int i3 = (i1 & i2) + (i2 | i1);
        secondaryState = i3 % 128;
        if (i3 % 2 == 0) {
            throw new ArithmeticException();
        }
        return this.platformType;
    }

    /**
     * Stores first, then throws NullPointerException when primaryState is odd, since the second
     * sum reduces to primaryState+113.
     */
    public void setPlatformType(String str) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current + 19;
        secondaryState = i1 % 128;
        int i2 = i1 % 2;
        this.platformType = str;
        int i3 = current & 0x71;
        int i4 = ((current ^ 0x71 | i3) << 1) - ~-((current | 0x71) & ~i3) - 1;
        secondaryState = i4 % 128;
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
    }
}
