package util.w.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Calls zzh on the bound service with a zze built from the helper and this call's task.
 */
public final class registerDataChangedListener implements RemoteCall {
    public final zzl callback;

    public registerDataChangedListener(zzl helper) {
        this.callback = helper;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        zzl helper = this.callback;
        zzo client = (zzo) requestToken;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        client.getService().zzh(new zze(helper, taskCompletionSource));
    }
}
