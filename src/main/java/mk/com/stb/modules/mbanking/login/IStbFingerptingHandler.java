/*
 * Callback contract for fingerprint authentication events, matching FingerprintManager's callback
 * methods; the success callback also receives a passkey string alongside the result.
 */
package mk.com.stb.modules.mbanking.login;

import android.annotation.SuppressLint;
import android.hardware.fingerprint.FingerprintManager;

public interface IStbFingerptingHandler {

    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

    public void onAuthenticationError(int errMsgId, CharSequence errString);

    public void onAuthenticationFailed();

    @SuppressLint("NewApi")
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result, String passkey);
}
