/*
 * Carries an authentication error code and its text and, when run, hands both to
 * onAuthenticationError on the callbacks object reached through the AuthPromptCallback it was
 * built with.
 */
package util.biometric.auth;

class AuthErrorRunnable implements Runnable {
    private static int counterA;
    private static int counterB = 1;
    final AuthPromptCallback promptCallback;
    final int errorCode;
    final CharSequence errString;

    /**
     * Stores the three values as given, with no null checks, so they can be delivered later from
     * whatever thread runs this object.
     */
    AuthErrorRunnable(AuthPromptCallback authPromptCallback, int i2, CharSequence charSequence) {
        this.promptCallback = authPromptCallback;
        this.errorCode = i2;
        this.errString = charSequence;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = 2 % 2;
        int current = counterB;
        int i1 = ((current ^ 0x23 | current & 0x23) << 1) - (~current & 0x23 | current & ~0x23);
        counterA = i1 % 128;
        int i2 = i1 % 2;
        // The callbacks field is read when run executes, not at construction, so the listener used
        // is whatever the AuthPromptCallback holds at that moment.
        this.promptCallback.callbacks.onAuthenticationError(this.errorCode, this.errString);
        int latest = counterB;
        int i3 = latest & 0x17;
        int i4 = i3 + (latest ^ 0x17 | i3);
        counterA = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
    }
}
