// Stand-in for Google Play services' TapAndPay entry point (the Google Pay wallet on this
// device). It hands out the stand-in wallet client; see TapAndPayClient.
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;

public final class TapAndPay {

    /** Called when the wallet's tokens change. */
    public interface DataChangedListener {
        void onDataChanged();
    }

    private TapAndPay() {
    }

    public static TapAndPayClient getClient(Context context) {
        return new TapAndPayClient(context);
    }

    public static TapAndPayClient getClient(Activity activity) {
        return new TapAndPayClient(activity);
    }
}
