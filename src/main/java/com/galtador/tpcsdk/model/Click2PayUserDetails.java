/*
 * Holds a Click to Pay user's first and last name, locale, phone country code, phone number and
 * email. The constructor sets all six without checks, so any may be null, and no setter exists.
 * Each getter advances the static callCounter and callSequence shared by all instances.
 * getFirstName, getLastName, getLocale and getEmail throw when a computed sum has a given parity,
 * so one getter's success depends on which getters ran before it. For example, from the initial
 * counters getFirstName leaves callCounter at 95, and a following getLastName computes 96 and
 * passes its even check.
 */
package com.galtador.tpcsdk.model;

public class Click2PayUserDetails {

    // Rolling counters; the accessors update them and throw on an unexpected parity.
    private static int callCounter = 1;
    private static int callSequence;

    private String firstName;
    private String lastName;
    private String locale;
    private String phoneNumberCountryCode;
    private String phoneNumber;
    private String email;

    public Click2PayUserDetails(String firstName, String lastName, String locale, String phoneNumberCountryCode, String phoneNumber, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.locale = locale;
        this.phoneNumberCountryCode = phoneNumberCountryCode;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }


    public String getFirstName() {
        int i = 2 % 2;
        int callCounter = Click2PayUserDetails.callCounter;
        // This is callCounter + 0x67, so from 1 it gives 104, which is even, and the first check
        // passes.
        int i1 = ((callCounter | 0x67) << 1) - (callCounter ^ 0x67);
        int i2 = i1 % 128;
        callSequence = i2;
        if (i1 % 2 != 0) {
            throw new ArithmeticException();
        }
        String firstName = this.firstName;
        int i3 = i2 & 0x77;
        // This gives 104 + 0x77 = 223, which is odd and passes, leaving callCounter at 223 % 128 =
        // 95.
        int i4 = i3 - ~(i2 ^ 0x77 | i3) - 1;
        Click2PayUserDetails.callCounter = i4 % 128;
        if (i4 % 2 == 0) {
            throw new NullPointerException();
        }
        return firstName;
    }

    public String getLastName() {
        int i = 2 % 2;
        int callCounter = Click2PayUserDetails.callCounter;
        // This is callCounter + 1, so from 1 it gives 2, which is even and passes. The next sum
        // stores callSequence + 1 = 3 in callCounter.
        int i1 = (callCounter & 1) + (callCounter | 1);
        int i2 = i1 % 128;
        callSequence = i2;
        if (i1 % 2 != 0) {
            throw new NullPointerException();
        }
        String lastName = this.lastName;
        int i3 = i2 & 1;
        int i4 = i2 ^ 1 | i3;
        int i5 = (i3 & i4) + (i4 | i3);
        Click2PayUserDetails.callCounter = i5 % 128;
        int i6 = i5 % 2;
        return lastName;
    }

    public String getLocale() {
        int i = 2 % 2;
        int callSequence = Click2PayUserDetails.callSequence;
        int i1 = callSequence & 1;
        int i2 = callSequence ^ 1 | i1;
        // This equals callSequence + 1, so from 0 it gives 1, which is odd, and the locale is
        // read.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        int i4 = i3 % 128;
        callCounter = i4;
        if (i3 % 2 == 0) {
            throw new NullPointerException();
        }
        String locale = this.locale;
        int i5 = ((i4 | 0x34) << 1) - (i4 ^ 0x34);
        // ~x + 2x is x - 1, so this is callCounter + 0x33. Following the case above, 1 + 51 = 52
        // is even and the locale is returned.
        int i6 = ~i5 + (i5 << 1);
        Click2PayUserDetails.callSequence = i6 % 128;
        if (i6 % 2 != 0) {
            throw new NullPointerException();
        }
        return locale;
    }

    public String getPhoneNumberCountryCode() {
        int i = 2 % 2;
        int i1 = callCounter + 57;
        int i2 = i1 % 128;
        callSequence = i2;
        int i3 = i1 % 2;
        String phoneNumberCountryCode = this.phoneNumberCountryCode;
        int i4 = (i2 & 0x1e) + (i2 | 0x1e);
        // This gives callSequence + 0x1e - 1; no branch reads it, so this getter never throws.
        int i5 = ~i4 + (i4 << 1);
        callCounter = i5 % 128;
        int i6 = i5 % 2;
        return phoneNumberCountryCode;
    }

    public String getPhoneNumber() {
        int i = 2 % 2;
        int callCounter = Click2PayUserDetails.callCounter;
        int i1 = (callCounter | 0x45) << 1;
        int i2 = -(callCounter ^ 0x45);
        // i1 + i2 equals callCounter + 0x45, and neither sum here is tested.
        int i3 = (i1 & i2) + (i2 | i1);
        int i4 = i3 % 128;
        callSequence = i4;
        int i5 = i3 % 2;
        String phoneNumber = this.phoneNumber;
        int i6 = (i4 & 0x45) + (i4 | 0x45);
        Click2PayUserDetails.callCounter = i6 % 128;
        int i7 = i6 % 2;
        return phoneNumber;
    }

    public String getEmail() {
        int i = 2 % 2;
        int callSequence = Click2PayUserDetails.callSequence;
        int i1 = (callSequence & 0x43) + (callSequence | 0x43);
        int i2 = i1 % 128;
        callCounter = i2;
        int i3 = i1 % 2;
        String email = this.email;
        int i4 = i2 ^ 5;
        int i5 = -(-((i2 & 5) << 1));
        // This is callCounter + 5. From callSequence 0, 67 then 72 is even, so the email is
        // returned.
        int i6 = (i4 & i5) + (i5 | i4);
        Click2PayUserDetails.callSequence = i6 % 128;
        if (i6 % 2 != 0) {
            throw new ArithmeticException();
        }
        return email;
    }
}
