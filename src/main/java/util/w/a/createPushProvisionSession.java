package util.w.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Remote call sending a ViewTokenRequest to the bound service with a zze built from the helper and
 * this call's task.
 */
public final class createPushProvisionSession implements RemoteCall {
    public final zzl callback;
    public final ViewTokenRequest request;

    public createPushProvisionSession(zzl helper, ViewTokenRequest request) {
        this.callback = helper;
        this.request = request;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        zzl helper = this.callback;
        ViewTokenRequest request = this.request;
        zzo client = (zzo) requestToken;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        client.getService().zze(request, new zze(helper, taskCompletionSource));
    }
}
