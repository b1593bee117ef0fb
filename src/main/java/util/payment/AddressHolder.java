/*
 * Keeps the MaskedTextView passed to the constructor and returns that same reference from
 * getAddressControl. The getter also rewrites static counters shared by every instance, and those
 * counters never change what is returned.
 */
package util.payment;

import util.masked.MaskedTextView;

public class AddressHolder {
    /**
     * Shared by all instances and rewritten on each getter call. Nothing reads it to decide a
     * result.
     */
    private static int state = 1;
    private static int version;
    private final MaskedTextView addressControl;

    public AddressHolder(MaskedTextView addressControl) {
        this.addressControl = addressControl;
    }

    public final MaskedTextView getAddressControl() {
        int i = 2 % 2;
        int i1 = state;
        int i2 = i1 + 89;
        version = i2 % 128;
        int i3 = i2 % 2;
        MaskedTextView maskedTextView = this.addressControl;
        int i4 = i1 & 45;
        int i5 = -(-(i1 | 45));
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        version = i6 % 128;
        int i7 = i6 % 2;
        return maskedTextView;
    }
}
