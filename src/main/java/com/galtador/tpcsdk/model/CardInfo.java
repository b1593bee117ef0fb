/*
 * Card data for a request: device id, authorization code, last four PAN digits, issuer app id,
 * card type, product id and a UserDetails object, plus the scheme and payload inherited from
 * BaseRequest. CardInfo declares its own static callSequence and callCounter, which hide
 * BaseRequest's, so inherited accessors advance a separate pair. Several accessors throw
 * NullPointerException or ArithmeticException depending on the parity of the sum they compute, so
 * results depend on the earlier order of calls. Each setter that can throw assigns its field
 * first, so the value is stored even when it throws.
 */
package com.galtador.tpcsdk.model;

public class CardInfo extends BaseRequest {

    // Rolling counters; the accessors update them and throw on an unexpected parity.
    private static int callSequence;
    private static int callCounter = 1;

    private String deviceId;
    private String authorizationCode;
    private String last4PanDigits;
    private String issuerAppId;
    private UserDetails userDetails;
    private String cardType;
    private String productId;


    public String getDeviceId() {
        int i = 2 % 2;
        int callCounter = CardInfo.callCounter;
        int i1 = callCounter & ~0x37 | ~callCounter & 0x37;
        int i2 = (callCounter & 0x37) << 1;
        // This is callCounter + 0x37, so from 1 it stores 56 in callSequence.
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        callSequence = i3 % 128;
        int i4 = i3 % 2;
        String deviceId = this.deviceId;
        // This equals callCounter + 0x18 - 1, so from 1 it is 24, which is even, and no throw
        // happens. Any even callCounter makes it odd and reaches ArithmeticException.
        int i5 = (callCounter ^ 0x18) + ((callCounter & 0x18) << 1) - 1;
        callSequence = i5 % 128;
        if (i5 % 2 != 0) {
            throw new ArithmeticException();
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        int i = 2 % 2;
        int callSequence = CardInfo.callSequence;
        int i1 = ((callSequence | 0x3b) << 1) - (callSequence ^ 0x3b);
        callCounter = i1 % 128;
        int i2 = i1 % 2;
        this.deviceId = deviceId;
        int i3 = callSequence & 0x6d;
        int i4 = callSequence ^ 0x6d | i3;
        // (a & b) + (a | b) is a + b, giving callSequence + 0x6d. setDeviceId never throws.
        int i5 = (i3 & i4) + (i3 | i4);
        callCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    public String getAuthorizationCode() {
        int i = 2 % 2;
        int callSequence = CardInfo.callSequence;
        int i1 = callSequence & 0x1b;
        int i2 = (callSequence ^ 0x1b | i1) << 1;
        int i3 = -(~i1 & (callSequence | 0x1b));
        int i4 = (i2 & i3) + (i2 | i3);
        callCounter = i4 % 128;
        int i5 = i4 % 2;
        String authorizationCode = this.authorizationCode;
        int i6 = callSequence & 0x67;
        int i7 = (callSequence | 0x67) & ~i6;
        int i8 = i6 << 1;
        // This is callSequence + 0x67, stored in callCounter; neither sum here is tested, so this
        // getter never throws.
        int i9 = ((i7 | i8) << 1) - (i7 ^ i8);
        callCounter = i9 % 128;
        int i10 = i9 % 2;
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        int i = 2 % 2;
        int callCounter = CardInfo.callCounter;
        int i1 = callCounter & 0x1b;
        int i2 = callCounter ^ 0x1b | i1;
        // This sums to callCounter + 0x1b. From 1 it gives 28, which is even, so the setter
        // completes; an even callCounter gives an odd sum and throws.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        callSequence = i3 % 128;
        int i4 = i3 % 2;
        this.authorizationCode = authorizationCode;
        if (i4 != 0) {
            throw new NullPointerException();
        }
    }

    public String getLast4PanDigits() {
        int i = 2 % 2;
        int callSequence = CardInfo.callSequence;
        int i1 = callSequence & ~3 | ~callSequence & 3;
        int i2 = (callSequence & 3) << 1;
        int i3 = ((i1 | i2) << 1) - (i1 ^ i2);
        callCounter = i3 % 128;
        int i4 = i3 % 2;
        String last4PanDigits = this.last4PanDigits;
        int i5 = callSequence & 0x15;
        int i6 = callSequence ^ 0x15 | i5;
        // This equals callSequence + 0x15; getLast4PanDigits has no throw.
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        callCounter = i7 % 128;
        int i8 = i7 % 2;
        return last4PanDigits;
    }

    public void setLast4PanDigits(String last4PanDigits) {
        int i = 2 % 2;
        int callCounter = CardInfo.callCounter;
        int i1 = callCounter ^ 0x49;
        // This reduces to callCounter + 0x49, so from 1 it gives 74. The next sum gives 74 + 0x4d
        // = 151, which wraps to 23.
        int i2 = ((callCounter & 0x49 | i1) << 1) - ~-i1 - 1;
        int i3 = i2 % 128;
        callSequence = i3;
        int i4 = i2 % 2;
        this.last4PanDigits = last4PanDigits;
        int i5 = i3 & 0x4d;
        int i6 = i5 + (i3 ^ 0x4d | i5);
        CardInfo.callCounter = i6 % 128;
        int i7 = i6 % 2;
    }

    public String getIssuerAppId() {
        int i = 2 % 2;
        int i1 = callSequence + 121;
        callCounter = i1 % 128;
        // callSequence + 121 is odd only for an even callSequence: 0 gives 121 and returns the id,
        // while an odd value throws.
        if (i1 % 2 == 0) {
            throw new NullPointerException();
        }
        return issuerAppId;
    }

    public void setIssuerAppId(String issuerAppId) {
        int i = 2 % 2;
        int callCounter = CardInfo.callCounter;
        // This is callCounter + 0x7b, so from 1 it gives 124, which is even, and the setter passes
        // the check below.
        int i1 = (callCounter & ~0x7b | ~callCounter & 0x7b) + ((callCounter & 0x7b) << 1);
        callSequence = i1 % 128;
        int i2 = i1 % 2;
        this.issuerAppId = issuerAppId;
        if (i2 != 0) {
            throw new NullPointerException();
        }
        int i3 = callCounter & 0x17;
        int i4 = ((callCounter ^ 0x17 | i3) << 1) - ~-((callCounter | 0x17) & ~i3) - 1;
        callSequence = i4 % 128;
        int i5 = i4 % 2;
    }

    public UserDetails getUserDetails() {
        int i = 2 % 2;
        // The local copy shadows the static field, so later uses in this method read the entry
        // value, and the static is written through the class name.
        int callCounter = CardInfo.callCounter;
        int i1 = callCounter & 0x3b;
        int i2 = i1 + (callCounter ^ 0x3b | i1);
        int i3 = i2 % 128;
        callSequence = i3;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        UserDetails userDetails = this.userDetails;
        // From callCounter 1, 60 is stored in callSequence, and 60 + 71 = 131 wraps to 3 in
        // callCounter.
        i3 += 71;
        CardInfo.callCounter = i3 % 128;
        int i4 = i3 % 2;
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        int i = 2 % 2;
        int i1 = callCounter + 69;
        int i2 = i1 % 128;
        callSequence = i2;
        int i3 = i1 % 2;
        this.userDetails = userDetails;
        // This adds 3 to the value just stored in callSequence. From callCounter 1 that gives 70 +
        // 3 = 73, which is odd, so no ArithmeticException.
        int i4 = (i2 & ~3 | ~i2 & 3) + ((i2 & 3) << 1);
        callCounter = i4 % 128;
        if (i4 % 2 == 0) {
            throw new ArithmeticException();
        }
    }


    public String getCardType() {
        int i = 2 % 2;
        int i1 = callSequence + 67;
        int i2 = i1 % 128;
        callCounter = i2;
        int i3 = i1 % 2;
        String cardType = this.cardType;
        // This is (callSequence + 67) % 128 + 7, and getCardType never throws.
        int i4 = (i2 ^ 7) + ((i2 & 7) << 1);
        callSequence = i4 % 128;
        int i5 = i4 % 2;
        return cardType;
    }

    public void setCardType(String cardType) {
        int i = 2 % 2;
        int callCounter = CardInfo.callCounter;
        int i1 = (callCounter & 0x20) + (callCounter | 0x20);
        // ~x + 2x is x - 1, so callSequence gets callCounter + 0x1f, e.g. 32 from 1. callCounter
        // then gets (32 + 119) % 128 = 23.
        int i2 = ~i1 + (i1 << 1);
        int i3 = callSequence = i2 % 128;
        int i4 = i2 % 2;
        this.cardType = cardType;
        int i5 = i3 + 119;
        CardInfo.callCounter = i5 % 128;
        int i6 = i5 % 2;
    }

    public String getProductId() {
        int i = 2 % 2;
        int callSequence = CardInfo.callSequence;
        int i1 = callSequence & 0x77;
        int i2 = callSequence ^ 0x77 | i1;
        // This equals callSequence + 0x77, so from 0 it gives 119, which is odd, and the product
        // id is returned.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        callCounter = i3 % 128;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        return productId;
    }

    public void setProductId(String productId) {
        int i = 2 % 2;
        int callSequence = CardInfo.callSequence;
        int i1 = callSequence ^ 0x2b;
        // This reduces to callSequence + 0x2b, so from 0 it gives 43, which is odd, so i3 is 1 and
        // no throw happens.
        int i2 = ((callSequence & 0x2b | i1) << 1) - ~-i1 - 1;
        callCounter = i2 % 128;
        int i3 = i2 % 2;
        this.productId = productId;
        if (i3 == 0) {
            throw new NullPointerException();
        }
    }
}
