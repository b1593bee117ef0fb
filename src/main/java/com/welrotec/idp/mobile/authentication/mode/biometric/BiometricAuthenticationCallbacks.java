package com.welrotec.idp.mobile.authentication.mode.biometric;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;

/**
 * Events of a biometric authentication. The onAuthentication* methods relay the platform's
 * events; onSuccess hands over the input that opens the token.
 */
public interface BiometricAuthenticationCallbacks {

	void onSuccess(AuthInput authInput);

	void onError(IdpException exception);

	void onAuthenticationFailed();

	void onAuthenticationError(int errorCode, CharSequence errString);

	void onAuthenticationHelp(int helpCode, CharSequence helpString);

	void onAuthenticationSucceeded();

}
