/*
 * The constructor fixes the helper and the key, and each accept builds a new zze tied to the
 * TaskCompletionSource it receives, so separate calls complete separate tasks.
 */
package util.w.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Sends linkingKey to the bound service with a zze built from the helper and this call's task.
 */
public final class getLinkingToken implements RemoteCall {
    public final zzl callback;
    /**
     * Passed unchanged as the first argument of zzd; the constructor does not check it.
     */
    public final String linkingKey;

    public getLinkingToken(zzl helper, String linkingKey) {
        this.callback = helper;
        this.linkingKey = linkingKey;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        zzl helper = this.callback;
        String linkingKey = this.linkingKey;
        zzo client = (zzo) requestToken;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        client.getService().zzd(linkingKey, new zze(helper, taskCompletionSource));
    }
}
