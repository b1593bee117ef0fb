package util.w.a;

import android.app.Activity;

/**
 * Service callback of a remote call that may answer with a screen to start from the activity
 * for the request code.
 */
final class zzm extends zzj {
    final Activity activity;
    final int requestCode;

    zzm(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }
}
