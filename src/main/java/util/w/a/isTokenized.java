/*
 * Remote call that forwards six stored values: providerId, accountId, token and flags go to zzh on
 * the service cast to TapAndPay$TokenState, and the activity and request code go into a zzm passed
 * as the last argument.
 */
package util.w.a;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class isTokenized implements RemoteCall {
    public final Activity activity;
    public final String accountId;
    public final int flags;
    public final int providerId;
    public final int requestCode;
    public final String token;

    public isTokenized(int providerId, String accountId, String token, int flags, Activity activity, int requestCode) {
        this.providerId = providerId;
        this.accountId = accountId;
        this.token = token;
        this.flags = flags;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        int providerId = this.providerId;
        String accountId = this.accountId;
        String token = this.token;
        int flags = this.flags;
        Activity activity = this.activity;
        int requestCode = this.requestCode;
        zzo client = (zzo) requestToken;
        // The task is cast but not completed in this method.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        int i = zzl.zzh;
        ((TapAndPay$TokenState) client.getService()).zzh(providerId, accountId, token, flags, new zzm(activity, requestCode));
    }
}
