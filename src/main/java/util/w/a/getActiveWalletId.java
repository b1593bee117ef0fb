/*
 * Remote call that sends the stored ServerPushProvisionRequest to zzd on the service, cast to
 * TapAndPay$TokenState, together with a zzm that holds the activity and the request code.
 */
package util.w.a;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.issuer.ServerPushProvisionRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class getActiveWalletId implements RemoteCall {
    public final Activity activity;
    public final int requestCode;
    public final ServerPushProvisionRequest request;

    public getActiveWalletId(ServerPushProvisionRequest request, Activity activity, int requestCode) {
        this.request = request;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        ServerPushProvisionRequest request = this.request;
        Activity activity = this.activity;
        int requestCode = this.requestCode;
        zzo client = (zzo) requestToken;
        // The task is cast but never completed in this method; only the request and the zzm reach
        // the service.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        int i = zzl.zzh;
        ((TapAndPay$TokenState) client.getService()).zzd(request, new zzm(activity, requestCode));
    }
}
