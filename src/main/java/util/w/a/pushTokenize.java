package util.w.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Calls zzd on the bound service with a zze built from the helper and this call's
 * task.
 */
public final class pushTokenize implements RemoteCall {
    public final zzl callback;

    public pushTokenize(zzl helper) {
        this.callback = helper;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        zzl helper = this.callback;
        zzo client = (zzo) requestToken;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        client.getService().zzd(new zze(helper, taskCompletionSource));
    }
}
