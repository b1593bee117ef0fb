/*
 * Remote call that sends a CreatePushProvisionSessionRequest to zzh on the service cast to
 * TapAndPay$TokenState, with the reply going to a TapAndPayStatusCodes whose zzG settles the task
 * with the session context or an ApiException.
 */
package util.w.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tapandpay.issuer.CreatePushProvisionSessionRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class getEnvironment implements RemoteCall {
    public final zzl callback;
    public final CreatePushProvisionSessionRequest request;

    public getEnvironment(zzl helper, CreatePushProvisionSessionRequest request) {
        this.callback = helper;
        this.request = request;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        zzl helper = this.callback;
        CreatePushProvisionSessionRequest request = this.request;
        zzo client = (zzo) requestToken;
        // Each accept receives its own task, so a new callback is built on every call.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        ((TapAndPay$TokenState) client.getService()).zzh(request, new TapAndPayStatusCodes(helper, taskCompletionSource));
    }
}
