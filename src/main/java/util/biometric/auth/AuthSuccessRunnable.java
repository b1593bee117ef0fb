/*
 * Hands an AuthToken, captured at construction, to onSuccess on the AuthPromptCallback's callbacks
 * when the runnable is executed.
 */
package util.biometric.auth;

import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;

import util.auth.fingerprint.AuthToken;

class AuthSuccessRunnable implements Runnable {
    private static int counterA;
    private static int counterB = 1;
    final AuthPromptCallback promptCallback;
    final AuthToken token;

    AuthSuccessRunnable(AuthPromptCallback authPromptCallback, AuthToken authToken) {
        this.promptCallback = authPromptCallback;
        // The token reference is kept as passed; no check is made here before it is forwarded.
        this.token = authToken;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = 2 % 2;
        int i1 = counterB + 43;
        counterA = i1 % 128;
        int i2 = i1 % 2;
        // Both branches call onSuccess with the same token, so the listener receives it once per
        // run.
        BiometricAuthenticationCallbacks callbacks = this.promptCallback.callbacks;
        if (i2 != 0) {
            callbacks.onSuccess(this.token);
            int i3 = 88 / 0;
            return;
        }
        callbacks.onSuccess(this.token);
    }
}
