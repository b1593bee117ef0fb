/*
 * Remote call that wraps the held ListenerHolder in a tapandpay zzd, registers it through zzi on
 * the service cast to TapAndPay$TokenState, and then completes the task at once.
 */
package util.w.a;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class createWallet implements RemoteCall {
    public final ListenerHolder listenerHolder;

    public createWallet(ListenerHolder listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object requestToken, Object completionSource) throws RemoteException {
        ListenerHolder listenerHolder = this.listenerHolder;
        zzo client = (zzo) requestToken;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        int i = zzl.zzh;
        com.google.android.gms.tapandpay.zzd listener = new com.google.android.gms.tapandpay.zzd(null, listenerHolder);
        ((TapAndPay$TokenState) client.getService()).zzi(listener);
        // The task completes with null as soon as zzi returns; if zzi throws RemoteException, this
        // line is never reached and the task stays unset.
        taskCompletionSource.setResult(null);
    }
}
