/*
 * Checked exception holding a status code and a reason code beside a caller-supplied message. Both
 * codes are boxed Integers and may be null. The getters advance static counters shared by all
 * instances.
 */
package com.galtador.tpcsdk.manager.exception;

public class TPCSpayException extends Exception {

    // Rolling counters; the accessors update them and throw on an unexpected parity.
    private static int callSequence;
    private static int callCounter = 1;

    private Integer spayStatusCode;
    private Integer spayReasonCode;

    public TPCSpayException(Integer spayStatusCode, Integer spayReasonCode, String s) {
        super(s);
        this.spayStatusCode = spayStatusCode;
        this.spayReasonCode = spayReasonCode;
    }

    public Integer getSpayStatusCode() {
        int i = 2 % 2;
        int callCounter = TPCSpayException.callCounter;
        // This equals callCounter + 0x75, so from 1 it stores 118 in callSequence. No branch reads
        // it, so this getter never throws.
        int i1 = (callCounter & 0x75) + (callCounter | 0x75);
        int i2 = i1 % 128;
        callSequence = i2;
        int i3 = i1 % 2;
        Integer spayStatusCode = this.spayStatusCode;
        int i4 = i2 & 0x13;
        int i5 = (i2 | 0x13) & ~i4;
        int i6 = -(-(i4 << 1));
        int i7 = (i5 ^ i6) + ((i5 & i6) << 1);
        TPCSpayException.callCounter = i7 % 128;
        int i8 = i7 % 2;
        return spayStatusCode;
    }

    public Integer getSpayReasonCode() {
        int i = 2 % 2;
        int i1 = callCounter + 91;
        int i2 = callSequence = i1 % 128;
        int i3 = i1 % 2;
        Integer spayReasonCode = this.spayReasonCode;
        // From callCounter 1, 92 goes to callSequence, then 92 + 49 = 141 is odd, so the reason
        // code is returned.
        int i4 = i2 + 49;
        callCounter = i4 % 128;
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
        return spayReasonCode;
    }
}
