/*
 * Checks and runs a fingerprint authentication for one token and reports every outcome through the
 * given callbacks, never by throwing. It first gets the platform's fingerprint service from the
 * stored application context, then asks the token whether the service's mode is active. Only then
 * does it call onStartFPSensor and start the sensor, so that event means a scan is really under
 * way. The platform's events are relayed one to one; a match also yields onSuccess with an input
 * bound to this token's UUID.
 */
package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import com.welrotec.idp.mobile.core.IdpException;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;

/**
 * Runs a fingerprint authentication through the platform's fingerprint service for a token on
 * which the fingerprint mode is active.
 */
@Deprecated
public class BioFingerprintContainer {

	/**
	 * Supplies the auth mode that the token must have active before the sensor starts.
	 */
	private final BioFingerprintAuthService service;

	protected BioFingerprintContainer(BioFingerprintAuthService service) {
		this.service = service;
	}

	/** The platform's fingerprint service, or null without one or without the app's context. */
	static FingerprintManager fingerprintManager() {
		Context context = ApplicationContextHolder.getContext();
		return context != null ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
	}

	public void authenticateUser(final Authenticatable authenticatable, CancellationSignal cancellationSignal,
			final BioFingerprintAuthenticationCallbacks callbacks) {
		FingerprintManager manager = fingerprintManager();
		if (manager == null) {
			callbacks.onError(new IdpAuthException(IdpAuthException.AUTH_MODE_NOT_ACTIVE, "No fingerprint service", null));
			return;
		}
		try {
			// isAuthModeActive may throw; that failure goes to onError below, like the other
			// refusals.
			if (!authenticatable.isAuthModeActive(service.getAuthMode())) {
				callbacks.onError(new IdpAuthException(IdpAuthException.AUTH_MODE_NOT_ACTIVE, "The fingerprint mode is not active on the token", null));
				return;
			}
		} catch (IdpException e) {
			callbacks.onError(e);
			return;
		}
		callbacks.onStartFPSensor();
		// No crypto object, flags 0 and a null handler are passed; cancellationSignal lets the
		// caller stop the scan.
		manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
			@Override
			public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
				callbacks.onAuthenticationSucceeded();
				// The UUID is read when the match arrives, after onAuthenticationSucceeded has
				// been called.
				callbacks.onSuccess(new Match(authenticatable.getUUID()));
			}

			@Override
			public void onAuthenticationFailed() {
				callbacks.onAuthenticationFailed();
			}

			@Override
			public void onAuthenticationError(int errorCode, CharSequence errString) {
				callbacks.onAuthenticationError(errorCode, errString);
			}

			@Override
			public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
				callbacks.onAuthenticationHelp(helpCode, helpString);
			}
		}, null);
	}

	/** The proof for the token whose UUID it holds. */
	private static final class Match implements BioFingerprintAuthInput {

		private final String uuid;

		Match(String uuid) {
			this.uuid = uuid;
		}

		@Override
		public boolean isFor(Authenticatable other) {
			// Only a token with the same UUID accepts this proof; another token fails even if it
			// has the same mode.
			return uuid.equals(other.getUUID());
		}

	}

}
