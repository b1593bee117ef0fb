/*
 * Forwards an IdpException, captured when the runnable is built, to onError on the callbacks of
 * its AuthPromptCallback.
 */
package util.biometric.auth;

import com.welrotec.idp.mobile.core.IdpException;

class IdpErrorRunnable implements Runnable {
    private static int counterA;
    private static int counterB = 1;
    final AuthPromptCallback promptCallback;
    final IdpException error;

    /**
     * The exception is stored as given, so the listener receives the same instance, with the stack
     * trace from where it was created rather than where it is delivered.
     */
    IdpErrorRunnable(AuthPromptCallback authPromptCallback, IdpException idpException) {
        this.promptCallback = authPromptCallback;
        this.error = idpException;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = 2 % 2;
        int current = counterB;
        int i1 = ((current | 0x6e) << 1) - (current ^ 0x6e) - 1;
        counterA = i1 % 128;
        if (i1 % 2 != 0) {
            // Both branches pass the stored exception unchanged to onError.
            this.promptCallback.callbacks.onError(this.error);
            throw null;
        }
        this.promptCallback.callbacks.onError(this.error);
        int i2 = counterA + 3;
        counterB = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 82 / 0;
        }
    }
}
