/*
 * Remote call that passes type and id to zzd on the service, cast to TapAndPay$TokenState, along
 * with a zzm holding the activity and request code that the constructor stored.
 */
package util.w.a;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class getStableHardwareId implements RemoteCall {
    public final Activity activity;
    public final String id;
    public final int requestCode;
    public final int type;

    public getStableHardwareId(int type, String id, Activity activity, int requestCode) {
        this.type = type;
        this.id = id;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        int type = this.type;
        String id = this.id;
        Activity activity = this.activity;
        int requestCode = this.requestCode;
        zzo client = (zzo) requestToken;
        // The task is cast but not completed in this method.
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        int i = zzl.zzh;
        ((TapAndPay$TokenState) client.getService()).zzd(type, id, new zzm(activity, requestCode));
    }
}
