package com.welrotec.idp.mobile.authentication.mode.biometric;

import android.os.CancellationSignal;

import com.welrotec.idp.mobile.authentication.Authenticatable;

/**
 * Runs a biometric authentication for a token, with the texts of the platform's prompt.
 */
public abstract class BiometricContainer {

	public abstract void authenticateUser(Authenticatable authenticatable, String title, String subtitle, String description,
			String negativeButtonText, CancellationSignal cancellationSignal, BiometricAuthenticationCallbacks callbacks);

}
