/*
 * Holds a media item's type, data string, width and height. Unset ints read as 0. Each accessor
 * adds a fixed amount to one of two static counters shared by all MediaData instances and stores
 * the sum modulo 128. Several accessors throw on a given parity, so whether they return depends on
 * earlier calls.
 */
package com.galtador.tpcsdk.model;

public class MediaData {
    // Opaque-predicate state, updated on every accessor call
    private static int primaryState = 0;
    private static int secondaryState = 1;
    private String data;
    private int height;
    private String type;
    private int width;

    /**
     * Never throws; secondaryState ends as ((secondaryState+123)%128+25)%128.
     */
    public String getType() {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = (current & 0x7c) + (current | 0x7c) - 1;
        int i2 = i1 % 128;
        primaryState = i2;
        int i3 = i1 % 2;
        String str = this.type;
        int i4 = i2 & 0x19;
        int i5 = (i2 | 0x19) & ~i4;
        int i6 = i4 << 1;
        int i7 = (i5 & i6) + (i5 | i6);
        secondaryState = i7 % 128;
        int i8 = i7 % 2;
        return str;
    }

    /**
     * Stores first, then throws NullPointerException when secondaryState is even, since
     * secondaryState+89 is then odd.
     */
    public void setType(String str) {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = (current & 0x5d) + (current | 0x5d);
        primaryState = i1 % 128;
        int i2 = i1 % 2;
        this.type = str;
        int i3 = current & 0x59;
        int i4 = (current | 0x59) & ~i3;
        int i5 = -(-(i3 << 1));
        int i6 = (i4 & i5) + (i5 | i4);
        primaryState = i6 % 128;
        if (i6 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Throws NullPointerException before the read when primaryState is odd. Otherwise i4 is odd,
     * so i4+3 is even and the second check passes.
     */
    public String getData() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current & 0x71;
        int i2 = -(-(current | 0x71));
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        int i4 = i3 % 128;
        secondaryState = i4;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        String str = this.data;
        int i5 = ((i4 ^ 3 | i4 & 3) << 1) - (~i4 & 3 | i4 & ~3);
        primaryState = i5 % 128;
        if (i5 % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    /**
     * Never throws; secondaryState ends as (primaryState+73)%128.
     */
    public void setData(String str) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current | 0x6f;
        int i2 = (i1 << 1) - (i1 & ~(current & 0x6f));
        secondaryState = i2 % 128;
        int i3 = i2 % 2;
        this.data = str;
        int i4 = current + 73;
        secondaryState = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Never throws; both sums start from primaryState, so secondaryState ends as
     * (primaryState+87)%128.
     */
    public int getHeight() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current & 7;
        int i2 = (~i1 & (current | 7)) - ~-(-(i1 << 1)) - 1;
        secondaryState = i2 % 128;
        int i3 = i2 % 2;
        int result = this.height;
        int i4 = current & ~0x57 | ~current & 0x57;
        int i5 = -(-((current & 0x57) << 1));
        int i6 = (i4 & i5) + (i5 | i4);
        secondaryState = i6 % 128;
        int i7 = i6 % 2;
        return result;
    }

    /**
     * Stores first, then throws NullPointerException when primaryState is odd, because
     * primaryState+33 is then even.
     */
    public void setHeight(int height) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current & 0x41;
        int i2 = i1 + (current ^ 0x41 | i1);
        secondaryState = i2 % 128;
        int i3 = i2 % 2;
        this.height = height;
        int i4 = (current & ~0x21 | ~current & 0x21) + ((current & 0x21) << 1);
        secondaryState = i4 % 128;
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Reads the width, then throws NullPointerException when primaryState is odd (primaryState+43
     * even), so the value is not returned in that case.
     */
    public int getWidth() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current & 3;
        int i2 = ((current ^ 3 | i1) << 1) - ~-(~i1 & (current | 3)) - 1;
        secondaryState = i2 % 128;
        int i3 = i2 % 2;
        int result = this.width;
        int i4 = current & 0x2b;
        int i5 = -(-(current ^ 0x2b | i4));
        int i6 = (i4 & i5) + (i5 | i4);
        secondaryState = i6 % 128;
        if (i6 % 2 == 0) {
            throw new NullPointerException();
        }
        return result;
    }

    /**
     * Never throws; primaryState becomes secondaryState+107 and secondaryState that value plus 97,
     * each modulo 128.
     */
    public void setWidth(int width) {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = (current & 0x6b) + (current | 0x6b);
        int i2 = i1 % 128;
        primaryState = i2;
        int i3 = i1 % 2;
        this.width = width;
        int i4 = i2 & 0x61;
        int i5 = i4 + (i2 ^ 0x61 | i4);
        secondaryState = i5 % 128;
        int i6 = i5 % 2;
    }
}
