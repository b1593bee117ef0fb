// Stand-in for the Samsung Pay SDK's partner identity (service id and extra data). The stand-in
// wallet never reaches a server, so nothing reads it.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public class PartnerInfo {
    public PartnerInfo(String serviceId, Bundle data) {
    }
}
