/*
 * Delivers a help hint, a numeric code plus its text, to onAuthenticationHelp on the
 * AuthPromptCallback's callbacks when run, keeping both values from construction so they reach the
 * listener unchanged.
 */
package util.biometric.auth;

import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;

class AuthHelpRunnable implements Runnable {
    private static int counterA = 1;
    private static int counterB;
    final AuthPromptCallback promptCallback;
    final int helpCode;
    final CharSequence helpString;

    /**
     * The code and text are kept exactly as passed; the CharSequence reference is stored, not
     * copied, so a mutable one can change before run.
     */
    AuthHelpRunnable(AuthPromptCallback authPromptCallback, int i2, CharSequence charSequence) {
        this.promptCallback = authPromptCallback;
        this.helpCode = i2;
        this.helpString = charSequence;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = 2 % 2;
        int i1 = counterB;
        int i2 = i1 & 0x49;
        int i3 = ((i1 | 0x49) & ~i2) + (i2 << 1);
        counterA = i3 % 128;
        int i4 = i3 % 2;
        // The callbacks reference is fetched once into a local, and both branches below pass the
        // same code and text to it.
        BiometricAuthenticationCallbacks callbacks = this.promptCallback.callbacks;
        if (i4 == 0) {
            callbacks.onAuthenticationHelp(this.helpCode, this.helpString);
            ((AuthHelpRunnable) null).superHashCode();
            throw null;
        }
        callbacks.onAuthenticationHelp(this.helpCode, this.helpString);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
