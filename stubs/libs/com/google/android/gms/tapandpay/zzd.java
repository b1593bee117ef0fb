// Stand-in for Google Play services' listener binder that util/w/a/createWallet registers with the
// wallet service: it keeps the app's listener holder; the stand-in wallet has no service to call it.
package com.google.android.gms.tapandpay;

import com.google.android.gms.common.api.internal.ListenerHolder;

public final class zzd {

    private final ListenerHolder listenerHolder;

    public zzd(Object unused, ListenerHolder listenerHolder) {
        this.listenerHolder = listenerHolder;
    }
}
