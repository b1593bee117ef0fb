/*
 * Holds a callback type and a URL as plain strings. The accessors advance static counters shared
 * by all instances. getUrl may throw NullPointerException or ArithmeticException; the other three
 * accessors never throw.
 */
package com.galtador.tpcsdk.model;

public class CallbackObject {
    // Rolling counters; the accessors update them and throw on an unexpected parity.
    private static int callSequence;
    private static int callCounter = 1;

    private String type;
    private String url;

    public String getUrl() {
        int i = 2 % 2;
        int callSequence = CallbackObject.callSequence;
        // This works out to callSequence + 0x47, so from 0 it gives 71, which is odd, and the read
        // goes ahead.
        int i1 = ((callSequence | 0x47) << 1) - ~-(callSequence ^ 0x47) - 1;
        callCounter = i1 % 128;
        if (i1 % 2 == 0) {
            throw new NullPointerException();
        }
        String url = this.url;
        int i2 = (callSequence & 0x5e) + (callSequence | 0x5e);
        // ~x + 2x equals x - 1, so this is callSequence + 0x5e - 1. From 0 that gives 93, which is
        // odd, so the URL is returned.
        int i3 = ~i2 + (i2 << 1);
        callCounter = i3 % 128;
        if (i3 % 2 == 0) {
            throw new ArithmeticException();
        }
        return url;
    }

    public void setUrl(String url) {
        int i = 2 % 2;
        int callSequence = CallbackObject.callSequence;
        int i1 = callSequence + 103;
        callCounter = i1 % 128;
        int i2 = i1 % 2;
        this.url = url;
        // This sums to callSequence + 0x6d; no branch reads it.
        int i3 = (callSequence & 0x6d) + (callSequence | 0x6d);
        callCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    public String getType() {
        int i = 2 % 2;
        int callSequence = CallbackObject.callSequence;
        int i1 = callSequence & 1;
        int i2 = (callSequence ^ 1 | i1) << 1;
        int i3 = -(~i1 & (callSequence | 1));
        // This comes to callSequence + 1, and no branch reads it, so getType returns the field
        // whatever the counters hold.
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        callCounter = i4 % 128;
        int i5 = i4 % 2;
        String type = this.type;
        int i6 = callSequence & 0x61;
        int i7 = i6 - ~(callSequence ^ 0x61 | i6) - 1;
        callCounter = i7 % 128;
        int i8 = i7 % 2;
        return type;
    }

    public void setType(String type) {
        int i = 2 % 2;
        int callCounter = CallbackObject.callCounter;
        int i1 = callCounter + 105;
        callSequence = i1 % 128;
        int i2 = i1 % 2;
        this.type = type;
        int i3 = callCounter & 0x6f;
        // This equals callCounter + 0x6f, and setType has no throw.
        int i4 = i3 + (callCounter ^ 0x6f | i3);
        callSequence = i4 % 128;
        int i5 = i4 % 2;
    }
}
