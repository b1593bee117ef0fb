/*
 * Holds a scheme string and an encrypted payload string, and is extended by request models such as
 * CardInfo. Each accessor also advances the static callSequence and callCounter shared by every
 * BaseRequest instance. A subclass that declares counters of the same names hides these, so it
 * advances a separate pair.
 */
package com.galtador.tpcsdk.model;

public class BaseRequest {

    // Rolling counters; the accessors update them and throw on an unexpected parity.
    private static int callSequence;
    private static int callCounter = 1;

    private String scheme;

    private String encryptedPayload;

    public String getScheme() {
        int i = 2 % 2;
        int callCounter = BaseRequest.callCounter;
        int i1 = callCounter & 0x3b;
        int i2 = (~i1 & (callCounter | 0x3b)) - ~-(-(i1 << 1)) - 1;
        callSequence = i2 % 128;
        int i3 = i2 % 2;
        String scheme = this.scheme;
        // This equals callCounter + 0x3f and overwrites the callSequence set above, so from 1 it
        // leaves 64. getScheme never writes callCounter.
        int i4 = (callCounter & 0x3f) - ~-(-(callCounter | 0x3f)) - 1;
        callSequence = i4 % 128;
        int i5 = i4 % 2;
        return scheme;
    }

    public void setScheme(String scheme) {
        int i = 2 % 2;
        int callCounter = BaseRequest.callCounter;
        int i1 = (callCounter & 0x19) + (callCounter | 0x19);
        callSequence = i1 % 128;
        int i2 = i1 % 2;
        this.scheme = scheme;
        // The field is assigned before this check, so the new scheme is stored even when the call
        // throws. From callCounter 1, 1 + 0x19 = 26 is even and the setter completes.
        if (i2 != 0) {
            throw new NullPointerException();
        }
        int i3 = callCounter & 0x63;
        int i4 = i3 - ~-(-(callCounter ^ 0x63 | i3)) - 1;
        callSequence = i4 % 128;
        int i5 = i4 % 2;
    }

    public String getEncryptedPayload() {
        int i = 2 % 2;
        int callSequence = BaseRequest.callSequence;
        int i1 = ((callSequence | 0x17) << 1) - (callSequence ^ 0x17);
        int i2 = i1 % 128;
        callCounter = i2;
        // i1 is callSequence + 0x17, so from 0 it is 23, which is odd, and the payload is read.
        if (i1 % 2 == 0) {
            throw new NullPointerException();
        }
        String encryptedPayload = this.encryptedPayload;
        i2 += 11;
        BaseRequest.callSequence = i2 % 128;
        int i3 = i2 % 2;
        return encryptedPayload;
    }

    public void setEncryptedPayload(String encryptedPayload) {
        int i = 2 % 2;
        int i1 = callSequence + 23;
        int i2 = i1 % 128;
        callCounter = i2;
        int i3 = i1 % 2;
        this.encryptedPayload = encryptedPayload;
        // From callSequence 0, 23 is odd and passes, then 23 + 19 = 42 is even and passes too. The
        // field is set before either check.
        if (i3 == 0) {
            throw new NullPointerException();
        }
        i2 += 19;
        callSequence = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
    }
}
