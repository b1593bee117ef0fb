// Stand-in for Huawei Mobile Services' push settings (HMS is not served here): with no HMS Core there
// is nothing to switch on.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public void setAutoInitEnabled(boolean enabled) {
    }
}
