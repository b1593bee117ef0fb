/*
 * Holds one string fixed at construction. getLast4 returns it after advancing two static counters,
 * and throws ArithmeticException instead of returning when secondaryState is even. Before any
 * call, 1+61=62 then 62+31=93 is odd, so the first call succeeds.
 */
package com.galtador.tpcsdk.model;

public final class GetTokenInput {
    // Opaque-predicate state, updated on every accessor call
    private static int secondaryState = 1;
    private static int primaryState = 0;
    private final String last4;

    public GetTokenInput(String str) {
        this.last4 = str;
    }

    public final String getLast4() {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = current & 0x3d;
        int i2 = ((current | 0x3d) & ~i1) + (i1 << 1);
        int i3 = i2 % 128;
        primaryState = i3;
        int i4 = i2 % 2;
        String str = this.last4;
        int i5 = i3 & 0x1f;
        int i6 = i3 ^ 0x1f | i5;
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        secondaryState = i7 % 128;
        if (i7 % 2 == 0) {
            throw new ArithmeticException();
        }
        return str;
    }
}
