/*
 * Reports a successful authentication by calling onAuthenticationSucceeded, with no token or other
 * payload, on the callbacks of its AuthPromptCallback.
 */
package util.biometric.auth;

class AuthSucceededRunnable implements Runnable {
    private static int counterA = 1;
    private static int counterB;
    final AuthPromptCallback promptCallback;

    AuthSucceededRunnable(AuthPromptCallback authPromptCallback) {
        this.promptCallback = authPromptCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = 2 % 2;
        int i1 = counterA + 119;
        counterB = i1 % 128;
        int i2 = i1 % 2;
        // Differs from AuthSuccessRunnable, which passes an AuthToken to onSuccess; this one sends
        // the event alone.
        this.promptCallback.callbacks.onAuthenticationSucceeded();
        int i3 = counterB;
        int i4 = -2 - ~((i3 ^ 0x3c) + ((i3 & 0x3c) << 1));
        counterA = i4 % 128;
        if (i4 % 2 == 0) {
            ((AuthSucceededRunnable) null).superHashCode();
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
