/*
 * Holds configuration values (context, activity, URLs, several string ids and an OEMPayType) as
 * getter/setter pairs with no validation. Every accessor also reads one of two static counters
 * shared by all Config instances, adds a fixed amount, and stores the sum modulo 128 into a
 * counter. The bitwise expressions all reduce to plain addition. Several accessors then throw
 * NullPointerException or ArithmeticException on a given parity, so whether a call returns depends
 * on which accessors ran before it.
 */
package com.galtador.tpcsdk.model;

import android.app.Activity;
import android.content.Context;

public class Config {

    // Opaque-predicate state, updated on every accessor call
    private static int primaryState = 0;
    /**
     * The counters start at 0 and 1 and only ever receive a non-negative sum modulo 128, so they
     * stay within 0..127 and their parity decides which accessors throw.
     */
    private static int secondaryState = 1;
    private Context context;
    private String url;
    private String serviceId;
    private String issuerId;
    private Activity activity;
    private OEMPayType oemPayType;
    private String callbackUrl;
    private String visaClientAppId;

    /**
     * Adds 121 to primaryState and throws NullPointerException before the read when primaryState
     * is odd. Past that check the sum is odd, so adding 47 makes it even and the
     * ArithmeticException branch cannot fire. Before any accessor has run, 0+121=121 becomes
     * secondaryState, then 168%128 leaves primaryState at 40.
     */
    public String getCallbackUrl() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current & 0x79;
        int i2 = i1 - ~-(-(current ^ 0x79 | i1)) - 1;
        int i3 = i2 % 128;
        secondaryState = i3;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
        String str = this.callbackUrl;
        i3 += 47;
        primaryState = i3 % 128;
        if (i3 % 2 != 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    /**
     * Never throws. The first write to primaryState is replaced, so the net effect is primaryState
     * = (secondaryState+73)%128.
     */
    public void setCallbackUrl(String str) {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = current & 0x33;
        int i2 = -(-(current ^ 0x33 | i1));
        int i3 = (i1 & i2) + (i1 | i2);
        primaryState = i3 % 128;
        int i4 = i3 % 2;
        this.callbackUrl = str;
        int i5 = current + 73;
        primaryState = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * Puts secondaryState+121 into primaryState, then adds 125. It throws NullPointerException
     * after the read exactly when secondaryState was even. With secondaryState 1: 122, then
     * 247%128=119.
     */
    public Activity getActivity() {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = ((current ^ 0x79 | current & 0x79) << 1) - ~-(~current & 0x79 | current & ~0x79) - 1;
        int i2 = i1 % 128;
        primaryState = i2;
        int i3 = i1 % 2;
        Activity activity2 = this.activity;
        int i4 = ((i2 | 0x7d) << 1) - (i2 ^ 0x7d);
        secondaryState = i4 % 128;
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
        return activity2;
    }

    /**
     * The field is assigned before any check, so it changes even when the call throws.
     * ArithmeticException follows when primaryState is odd, because primaryState+77 is then even.
     * Otherwise i4+72-1 is even and the later check passes.
     */
    public void setActivity(Activity activity2) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current & 0x4d;
        int i2 = current | 0x4d;
        int i3 = (i1 & i2) + (i2 | i1);
        int i4 = i3 % 128;
        secondaryState = i4;
        int i5 = i3 % 2;
        this.activity = activity2;
        if (i5 == 0) {
            throw new ArithmeticException();
        }
        i4 += 72;
        int i6 = ~i4 + (i4 << 1);
        primaryState = i6 % 128;
        if (i6 % 2 != 0) {
            throw new NullPointerException();
        }
    }

    /**
     * The first sum is secondaryState+15, because ~x + 2x equals x-1. It throws
     * NullPointerException before the read when secondaryState is even; otherwise primaryState
     * ends as (secondaryState+33)%128.
     */
    public String getIssuerId() {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = current + 16;
        int i2 = ~i1 + (i1 << 1);
        primaryState = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        String str = this.issuerId;
        current += 33;
        primaryState = current % 128;
        int i3 = current % 2;
        return str;
    }

    /**
     * Stores first, then throws ArithmeticException when secondaryState is even, since
     * (secondaryState+27)+69 is then even.
     */
    public void setIssuerId(String str) {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = current & 0x1b;
        int i2 = current | 0x1b;
        int i3 = (i1 & i2) + (i2 | i1);
        int i4 = i3 % 128;
        primaryState = i4;
        int i5 = i3 % 2;
        this.issuerId = str;
        int i6 = (i4 ^ 0x45) + ((i4 & 0x45) << 1);
        secondaryState = i6 % 128;
        if (i6 % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Never throws; only the last write, (secondaryState+125)%128, survives in primaryState.
     */
    public OEMPayType getOemPayType() {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = ((current | 0x79) << 1) - (current ^ 0x79);
        primaryState = i1 % 128;
        int i2 = i1 % 2;
        OEMPayType payType = this.oemPayType;
        int i3 = (current & 0x7e) + (current | 0x7e) - 1;
        primaryState = i3 % 128;
        int i4 = i3 % 2;
        return payType;
    }

    /**
     * Stores first, then throws ArithmeticException when primaryState is odd, because
     * primaryState+103 is then even.
     */
    public void setOemPayType(OEMPayType payType) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current & 0x67;
        int i2 = current | 0x67;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        secondaryState = i3 % 128;
        int i4 = i3 % 2;
        this.oemPayType = payType;
        if (i4 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Never throws; secondaryState ends as (primaryState+43)%128.
     */
    public String getUrl() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = (current ^ 0xd) + ((current & 0xd) << 1);
        secondaryState = i1 % 128;
        int i2 = i1 % 2;
        String str = this.url;
        int i3 = current & 0x2b;
        int i4 = (current | 0x2b) & ~i3;
        int i5 = -(-(i3 << 1));
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        secondaryState = i6 % 128;
        int i7 = i6 % 2;
        return str;
    }

    public void setUrl(String str) {
        int i = 2 % 2;
        int current = secondaryState;
        int i1 = current + 119;
        primaryState = i1 % 128;
        int i2 = i1 % 2;
        this.url = str;
        int i3 = current & 0x33;
        int i4 = (current ^ 0x33 | i3) << 1;
        int i5 = -((current | 0x33) & ~i3);
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        primaryState = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * Throws ArithmeticException before the read when secondaryState is even. Otherwise
     * primaryState is even, so primaryState+67 is odd and the second check passes.
     */
    public String getServiceId() {
        int i = 2 % 2;
        int i1 = secondaryState + 69;
        int i2 = i1 % 128;
        primaryState = i2;
        if (i1 % 2 != 0) {
            throw new ArithmeticException();
        }
        String str = this.serviceId;
        int i3 = -2 - ~(((i2 | 0x44) << 1) - (i2 ^ 0x44));
        secondaryState = i3 % 128;
        if (i3 % 2 == 0) {
            throw new ArithmeticException();
        }
        return str;
    }

    /**
     * Stores first, then throws NullPointerException when secondaryState is even. When it does not
     * throw, the later value (even+105) is odd, so the ArithmeticException check cannot fire.
     */
    public void setServiceId(String str) {
        int i = 2 % 2;
        int i1 = secondaryState + 53;
        int i2 = i1 % 128;
        primaryState = i2;
        int i3 = i1 % 2;
        this.serviceId = str;
        if (i3 != 0) {
            throw new NullPointerException();
        }
        int i4 = ((i2 | 0x6a) << 1) - (i2 ^ 0x6a) - 1;
        secondaryState = i4 % 128;
        if (i4 % 2 == 0) {
            throw new ArithmeticException();
        }
    }

    /**
     * Throws NullPointerException before the read when secondaryState is even. Otherwise the even
     * primaryState plus 105 is odd and the second check passes.
     */
    public Context getContext() {
        int i = 2 % 2;
        int i1 = secondaryState + 83;
        int i2 = i1 % 128;
        primaryState = i2;
        if (i1 % 2 != 0) {
            throw new NullPointerException();
        }
        Context context2 = this.context;
        i2 += 105;
        secondaryState = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
        return context2;
    }

    public void setContext(Context context2) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = current | 0xf;
        int i2 = (i1 << 1) - ~-(~(current & 0xf) & i1) - 1;
        secondaryState = i2 % 128;
        int i3 = i2 % 2;
        // Keeps the argument's application context rather than the argument itself, and that is
        // what getContext returns. A null argument throws here, before the field changes.
        this.context = context2.getApplicationContext();
        int i4 = secondaryState + 83;
        primaryState = i4 % 128;
        // secondaryState holds primaryState+15, so this sum has the parity of primaryState+98 and
        // throws after storing exactly when primaryState was odd.
        if (i4 % 2 != 0) {
            throw new ArithmeticException();
        }
    }

    public String getVisaClientAppId() {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = ((current | 0x46) << 1) - (current ^ 0x46);
        int i2 = ~i1 + (i1 << 1);
        int i3 = i2 % 128;
        secondaryState = i3;
        int i4 = i2 % 2;
        String str = this.visaClientAppId;
        int i5 = (i3 & 0x5e) + (i3 | 0x5e) - 1;
        primaryState = i5 % 128;
        int i6 = i5 % 2;
        return str;
    }

    /**
     * Stores first, then throws ArithmeticException when primaryState is odd (primaryState+71
     * even).
     */
    public void setVisaClientAppId(String str) {
        int i = 2 % 2;
        int current = primaryState;
        int i1 = (current & 0x47) + (current | 0x47);
        int i2 = i1 % 128;
        secondaryState = i2;
        int i3 = i1 % 2;
        this.visaClientAppId = str;
        if (i3 == 0) {
            throw new ArithmeticException();
        }
        int i4 = (i2 & 0x4b) + (i2 | 0x4b);
        primaryState = i4 % 128;
        int i5 = i4 % 2;
    }
}
