/*
 * Callback that completes its stored task from zzS: TaskUtil.trySetResultOrApiException sets the
 * TokenStatus as the result on a successful status, and otherwise fails the task with an
 * ApiException.
 */
package util.w.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.TaskCompletionSource;

final class AccountInfo extends zzj {
    final TaskCompletionSource completionSource;

    AccountInfo(zzl helper, TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void zzS(Status status, TokenStatus token) {
        TaskUtil.trySetResultOrApiException(status, token, this.completionSource);
    }
}
