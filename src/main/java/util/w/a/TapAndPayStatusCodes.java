/*
 * Callback that getEnvironment hands to the service; its zzG completes the stored task with the
 * PushProvisionSessionContext on a successful status, or with an ApiException otherwise, and
 * leaves an already finished task as it is.
 */
package util.w.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tapandpay.issuer.PushProvisionSessionContext;
import com.google.android.gms.tasks.TaskCompletionSource;

final class TapAndPayStatusCodes extends zzj {
    final TaskCompletionSource completionSource;

    TapAndPayStatusCodes(zzl helper, TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }

    @Override
    public final void zzG(Status status, PushProvisionSessionContext context) {
        TaskUtil.trySetResultOrApiException(status, context, this.completionSource);
    }
}
