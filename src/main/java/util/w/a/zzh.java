package util.w.a;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Service callback of one remote call of this package, holding that call's task.
 */
final class zzh extends zzj {
    final TaskCompletionSource completionSource;

    zzh(zzl helper, TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }
}
