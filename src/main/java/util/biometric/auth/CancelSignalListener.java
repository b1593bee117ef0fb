/*
 * Reacts to the CancellationSignal being cancelled by having the authenticator run a
 * CancelNotifyRunnable on the main thread, which then reports the cancel to the callbacks.
 */
package util.biometric.auth;

import android.os.CancellationSignal;

class CancelSignalListener implements CancellationSignal.OnCancelListener {
    private static int counterA;
    private static int counterB = 1;
    final CancelClickListener clickListener;

    CancelSignalListener(CancelClickListener cancelClickListener) {
        this.clickListener = cancelClickListener;
    }

    @Override // android.os.CancellationSignal.OnCancelListener
    public void onCancel() {
        int i = 2 % 2;
        // The runnable gets this listener so it can reach the click listener's callbacks; going
        // through runOnMainThread moves the report onto the main thread when cancel was called
        // from another thread.
        this.clickListener.authenticator.runOnMainThread(new CancelNotifyRunnable(this));
        int i1 = counterB + 121;
        counterA = i1 % 128;
        if (i1 % 2 != 0) {
            ((CancelSignalListener) null).superHashCode();
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
