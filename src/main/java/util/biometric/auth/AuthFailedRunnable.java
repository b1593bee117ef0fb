/*
 * Signals a failed authentication attempt by calling onAuthenticationFailed, with no arguments, on
 * the callbacks of the AuthPromptCallback given to its constructor.
 */
package util.biometric.auth;

class AuthFailedRunnable implements Runnable {
    private static int counterA;
    private static int counterB = 1;
    final AuthPromptCallback promptCallback;

    /**
     * Only the prompt callback is kept; a null here goes unnoticed until run dereferences it.
     */
    AuthFailedRunnable(AuthPromptCallback authPromptCallback) {
        this.promptCallback = authPromptCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = 2 % 2;
        int current = counterB;
        int i1 = current & 0x5d;
        int i2 = current ^ 0x5d | i1;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        counterA = i3 % 128;
        int i4 = i3 % 2;
        this.promptCallback.callbacks.onAuthenticationFailed();
        if (i4 != 0) {
            int i5 = 9 / 0;
        }
    }
}
