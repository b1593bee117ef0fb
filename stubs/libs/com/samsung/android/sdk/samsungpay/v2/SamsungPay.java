// Stand-in for the Samsung Pay SDK's wallet client (the SDK is not served here). This device has no
// Samsung Pay, so every wallet request fails with SPAY_NOT_SUPPORTED.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class SamsungPay extends SpaySdk {
    public SamsungPay(Context context, PartnerInfo partnerInfo) {
    }

    public void getWalletInfo(List<String> keys, StatusListener listener) {
        listener.onFail(SPAY_NOT_SUPPORTED, new Bundle());
    }
}
