// Stand-in for the fraud-detection SDK's client (not served here). It collects nothing and connects
// nowhere: the customer id, target URL, capabilities, session and attributes are taken and dropped.
package com.group_ib.sdk;

import android.content.Context;

public final class MobileSdk {

    public enum Capability {
        CellsCollectionCapability,
        AccessPointsCollectionCapability,
        LocationCapability,
        ActivityCollectionCapability,
        PackageCollectionCapability
    }

    private MobileSdk() {
    }

    public static MobileSdk init(Context context) {
        return new MobileSdk();
    }

    public MobileSdk setCustomerId(String customerId) {
        return this;
    }

    public MobileSdk setTargetURL(String targetURL) {
        return this;
    }

    public MobileSdk enableCapability(Capability capability) {
        return this;
    }

    public MobileSdk run() {
        return this;
    }

    public void setSessionId(String sessionId) {
    }

    public void setAttribute(String key, String value) {
    }
}
