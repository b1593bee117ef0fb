// Stand-in for the Samsung Pay SDK's base class (the SDK is not served here): the card brands, and
// the state of a device without Samsung Pay.
package com.samsung.android.sdk.samsungpay.v2;

public abstract class SpaySdk {
    public static final int SPAY_NOT_SUPPORTED = 0;

    public enum Brand { VISA, MASTERCARD, AMERICANEXPRESS, DISCOVER, PAGOBANCOMAT }
}
