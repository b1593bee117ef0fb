package util.w.a;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Service callback of one remote call of this package, holding that call's task.
 */
final class requestSelectToken extends zzj {
    final TaskCompletionSource completionSource;

    requestSelectToken(zzl helper, TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }
}
