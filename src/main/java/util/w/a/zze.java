package util.w.a;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Service callback of the remote calls of this package, holding the calling task.
 */
final class zze extends zzj {
    final TaskCompletionSource completionSource;

    zze(zzl helper, TaskCompletionSource completionSource) {
        this.completionSource = completionSource;
    }
}
