/*
 * Handles a click on the prompt's cancel button by registering a CancelSignalListener on the
 * authentication's CancellationSignal and then cancelling that signal, so the cancel reaches the
 * caller's callbacks by way of that listener.
 */
package util.biometric.auth;

import android.content.DialogInterface;
import android.os.CancellationSignal;

import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;

class CancelClickListener implements DialogInterface.OnClickListener {
    private static int counterA;
    private static int counterB = 1;
    final BiometricAuthenticator2 authenticator;
    final CancellationSignal signal;
    final BiometricAuthenticationCallbacks callbacks;

    /**
     * The authenticator and callbacks are kept for CancelSignalListener and CancelNotifyRunnable,
     * which reach them through this object.
     */
    CancelClickListener(BiometricAuthenticator2 biometricAuthenticator2, CancellationSignal cancellationSignal, BiometricAuthenticationCallbacks biometricAuthenticationCallbacks) {
        this.authenticator = biometricAuthenticator2;
        this.signal = cancellationSignal;
        this.callbacks = biometricAuthenticationCallbacks;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        int i1 = 2 % 2;
        // The listener is set before cancel so that cancel fires it; if the signal was already
        // cancelled, setting the listener runs onCancel at once and cancel then does nothing more.
        this.signal.setOnCancelListener(new CancelSignalListener(this));
        this.signal.cancel();
        int i2 = counterA + 47;
        counterB = i2 % 128;
        int i3 = i2 % 2;
    }
}
