// Stand-in for the Samsung Pay SDK's card manager (the SDK is not served here). This device has no
// Samsung Pay, so listing cards fails with SPAY_NOT_SUPPORTED.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class CardManager {
    public CardManager(Context context, PartnerInfo partnerInfo) {
    }

    public void getAllCards(Bundle filter, GetCardListener listener) {
        listener.onFail(SpaySdk.SPAY_NOT_SUPPORTED, new Bundle());
    }
}
