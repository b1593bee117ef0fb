/*
 * Moves BiometricPrompt events to the app: each event is wrapped in a runnable and passed to the
 * authenticator's runOnMainThread, so the app's callbacks run there. On success it first posts the
 * succeeded notice. It then builds an AuthToken for the authenticatable's UUID, with a secret
 * derived from that same UUID, and posts it. If an IdpException arises while building, it posts an
 * error runnable instead.
 */
package util.biometric.auth;

import android.hardware.biometrics.BiometricPrompt;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.mode.biometric.BiometricAuthenticationCallbacks;
import com.welrotec.idp.mobile.core.IdpException;

import util.auth.fingerprint.AuthToken;
import util.auth.fingerprint.SecureTokenHelper;

/** Relays the events of one BiometricPrompt authentication to the app's callbacks on the main thread. */
public class AuthPromptCallback extends BiometricPrompt.AuthenticationCallback {
    final BiometricAuthenticator2 authenticator;
    final BiometricAuthenticationCallbacks callbacks;
    final Authenticatable authenticatable;

    AuthPromptCallback(BiometricAuthenticator2 authenticator, BiometricAuthenticationCallbacks callbacks,
            Authenticatable authenticatable) {
        this.authenticator = authenticator;
        this.callbacks = callbacks;
        this.authenticatable = authenticatable;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        authenticator.runOnMainThread(new AuthErrorRunnable(this, errorCode, errString));
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        authenticator.runOnMainThread(new AuthHelpRunnable(this, helpCode, helpString));
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        authenticator.runOnMainThread(new AuthSucceededRunnable(this));
        // The succeeded runnable is posted before this block, so the app hears of the match
        // whether or not the token can be built.
        try {
            AuthToken authToken = new AuthToken(authenticatable.getUUID());
            authToken.setSecret(SecureTokenHelper.processInput(authenticatable.getUUID()));
            authenticator.runOnMainThread(new AuthSuccessRunnable(this, authToken));
        } catch (IdpException e) {
            authenticator.runOnMainThread(new IdpErrorRunnable(this, e));
        }
    }

    @Override
    public void onAuthenticationFailed() {
        authenticator.runOnMainThread(new AuthFailedRunnable(this));
    }
}
