package util.w.a;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Service callback of one remote call of this package, holding that call's task.
 */
final class zze extends zzj {
    final TaskCompletionSource completionSource;

    zze(zzl helper, TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }
}
