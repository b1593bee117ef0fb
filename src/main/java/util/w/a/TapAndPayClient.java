package util.w.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Remote call sending an IsTokenizedRequest to the bound service, with a zze built from the helper
 * and this call's task.
 */
public final class TapAndPayClient implements RemoteCall {
    public final zzl callback;
    public final IsTokenizedRequest request;

    public TapAndPayClient(zzl helper, IsTokenizedRequest request) {
        this.callback = helper;
        this.request = request;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        zzl helper = this.callback;
        IsTokenizedRequest request = this.request;
        zzo client = (zzo) requestToken;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        client.getService().zzh(request, new zze(helper, taskCompletionSource));
    }
}
