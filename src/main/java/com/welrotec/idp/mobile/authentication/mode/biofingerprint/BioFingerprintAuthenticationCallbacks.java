package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.core.IdpException;

/**
 * Events of a fingerprint authentication. The onAuthentication* methods relay the platform's
 * events; onSuccess hands over the input that opens the token.
 */
@Deprecated
public interface BioFingerprintAuthenticationCallbacks {

	void onStartFPSensor();

	void onSuccess(BioFingerprintAuthInput authInput);

	void onError(IdpException exception);

	void onAuthenticationFailed();

	void onAuthenticationError(int errorCode, CharSequence errString);

	void onAuthenticationHelp(int helpCode, CharSequence helpString);

	void onAuthenticationSucceeded();

}
