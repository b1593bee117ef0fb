/*
 * Holds a device's id, name and type as mutable strings. Each accessor adds a fixed amount to one
 * of two static counters shared by all Device instances and stores the sum modulo 128. Most
 * accessors then throw NullPointerException or ArithmeticException on a given parity, so success
 * depends on earlier calls.
 */
package com.galtador.tpcsdk.model;

public class Device {

    // Opaque-predicate state, updated on every accessor call
    private static int primaryState = 0;
    private static int secondaryState = 1;
    private String id;
    private String name;
    private String type;

    /**
     * Throws ArithmeticException before the read when primaryState is odd. Otherwise
     * primaryState+31 is odd, so the second check cannot fire.
     */
    public String getId() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current + 111;
        secondaryState = i1 % 128;
        if (i1 % 2 == 0) {
            throw new ArithmeticException();
        }
        String str = this.id;
        int i2 = ((current ^ 0x1f | current & 0x1f) << 1) - (~current & 0x1f | current & ~0x1f);
        secondaryState = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    /**
     * Stores first, then throws ArithmeticException when secondaryState is even. Before any
     * accessor has run, 1+69=70 passes, leaving primaryState 70 and secondaryState 70+12-1=81.
     */
    public void setId(String str) {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = (current ^ 0x46) + ((current & 0x46) << 1) - 1;
        int i2 = i1 % 128;
        primaryState = i2;
        int i3 = i1 % 2;
        this.id = str;
        if (i3 != 0) {
            throw new ArithmeticException();
        }
        i2 += 12;
        int i4 = ~i2 + (i2 << 1);
        secondaryState = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * (c|1)*2 minus (c^1) equals c+1, so this throws ArithmeticException when secondaryState is
     * even and otherwise returns the name.
     */
    public String getName() {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = (current | 1) << 1;
        int i2 = -(~current & 1 | current & ~1);
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        primaryState = i3 % 128;
        if (i3 % 2 != 0) {
            throw new ArithmeticException();
        }
        return this.name;
    }

    /**
     * Stores first, then throws NullPointerException when primaryState is odd, since
     * primaryState+3 is then even.
     */
    public void setName(String str) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current + 97;
        secondaryState = i1 % 128;
        int i2 = i1 % 2;
        this.name = str;
        int i3 = current & ~3 | ~current & 3;
        int i4 = (current & 3) << 1;
        int i5 = (i3 & i4) + (i3 | i4);
        secondaryState = i5 % 128;
        if (i5 % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Never throws; the counters only move, by 29 and then 107.
     */
    public String getType() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current & ~0x1d | ~current & 0x1d;
        int i2 = -(-((current & 0x1d) << 1));
        int i3 = (i1 & i2) + (i2 | i1);
        int i4 = i3 % 128;
        secondaryState = i4;
        int i5 = i3 % 2;
        String str = this.type;
        int i6 = (i4 ^ 0x6b) + ((i4 & 0x6b) << 1);
        primaryState = i6 % 128;
        int i7 = i6 % 2;
        return str;
    }

    /**
     * Stores first, then throws NullPointerException when secondaryState is even, because
     * (secondaryState+65)+91 is then even.
     */
    public void setType(String str) {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = ((current | 0x41) << 1) - (current ^ 0x41);
        int i2 = i1 % 128;
        primaryState = i2;
        int i3 = i1 % 2;
        this.type = str;
        int i4 = i2 & 0x5b;
        int i5 = -(-(i2 ^ 0x5b | i4));
        int i6 = (i4 & i5) + (i4 | i5);
        secondaryState = i6 % 128;
        if (i6 % 2 == 0) {
            throw new NullPointerException();
        }
    }
}
