/*
 * Holds a device's manufacturer, model and OS version strings. Each accessor adds a fixed amount
 * to one of two static counters shared by all DeviceInfo instances and stores the sum modulo 128.
 * Four of the six accessors throw when secondaryState is even, so the outcome depends on the order
 * of earlier accessor calls.
 */
package com.galtador.tpcsdk.model;

public class DeviceInfo {
    // Opaque-predicate state, updated on every accessor call
    private static int secondaryState = 1;
    private static int primaryState = 0;
    private String manufacturer;
    private String model;
    private String osVersion;

    /**
     * Never throws; primaryState ends as (secondaryState+49)%128, the first write being replaced.
     */
    public String getManufacturer() {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = current & 0x2f;
        int i2 = ~i1 & (current | 0x2f);
        int i3 = i1 << 1;
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        primaryState = i4 % 128;
        int i5 = i4 % 2;
        String str = this.manufacturer;
        int i6 = ((current | 0x32) << 1) - (current ^ 0x32) - 1;
        primaryState = i6 % 128;
        int i7 = i6 % 2;
        return str;
    }

    /**
     * Never throws; secondaryState becomes primaryState+73 and primaryState that value plus 61,
     * each modulo 128.
     */
    public void setManufacturer(String str) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = (current ^ 0x49 | current & 0x49) << 1;
        int i2 = -(~current & 0x49 | current & ~0x49);
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        int i4 = i3 % 128;
        secondaryState = i4;
        int i5 = i3 % 2;
        this.manufacturer = str;
        int i6 = i4 & 0x3d;
        int i7 = i4 ^ 0x3d | i6;
        int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
        primaryState = i8 % 128;
        int i9 = i8 % 2;
    }

    /**
     * secondaryState+118-1 is odd when secondaryState is even, and in that case
     * NullPointerException is thrown instead of returning the model.
     */
    public String getModel() {
        int i = 2 % 2;
        int i1 = secondaryState + 118;
        int i2 = ~i1 + (i1 << 1);
        primaryState = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return this.model;
    }

    /**
     * Stores first, then throws NullPointerException when secondaryState is even, since
     * secondaryState+11 is then odd.
     */
    public void setModel(String str) {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = current & 0x51;
        int i2 = -(-(current ^ 0x51 | i1));
        int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
        primaryState = i3 % 128;
        int i4 = i3 % 2;
        this.model = str;
        int i5 = current & 0xb;
        int i6 = -(-(current | 0xb));
        int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
        primaryState = i7 % 128;
        if (i7 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * Throws ArithmeticException when secondaryState is even, because secondaryState+39 is then
     * odd.
     */
    public String getOsVersion() {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = ((current | 0x28) << 1) - (current ^ 0x28) - 1;
        primaryState = i1 % 128;
        if (i1 % 2 != 0) {
            throw new ArithmeticException();
        }
        return this.osVersion;
    }

    /**
     * Stores first, then throws NullPointerException when secondaryState is even, since
     * (secondaryState+35)+17 is then even.
     */
    public void setOsVersion(String str) {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = current & 0x23;
        int i2 = (current | 0x23) & ~i1;
        int i3 = i1 << 1;
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        int i5 = i4 % 128;
        primaryState = i5;
        int i6 = i4 % 2;
        this.osVersion = str;
        int i7 = i5 ^ 0x11;
        int i8 = (i5 & 0x11) << 1;
        int i9 = (i7 & i8) + (i7 | i8);
        secondaryState = i9 % 128;
        if (i9 % 2 == 0) {
            throw new NullPointerException();
        }
    }
}
