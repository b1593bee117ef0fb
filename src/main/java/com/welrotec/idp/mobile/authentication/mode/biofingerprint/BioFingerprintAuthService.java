package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import android.hardware.fingerprint.FingerprintManager;

import com.welrotec.idp.mobile.authentication.AuthService;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;

import java.util.Objects;

/**
 * This class holds a reference to your BioFingerprintAuthMode. It is an
 * implementation of AuthService.
 */
@Deprecated
public class BioFingerprintAuthService implements AuthService {

	private static int opCounter = 1;
	private static int resultCounter;
	private BioFingerprintAuthMode authMode;
	private BioFingerprintContainer container;

	static {
		int i = opCounter + 85;
		resultCounter = i % 128;
		if (i % 2 != 0) {
			int i1 = 44 / 0;
		}
	}

	@Override
	public BioFingerprintAuthMode getAuthMode() {
		int i = 2 % 2;
		int i1 = resultCounter + 35;
		opCounter = i1 % 128;
		int i2 = i1 % 2;
		BioFingerprintAuthMode result = getAuthMode_2();
		int i3 = resultCounter + 85;
		opCounter = i3 % 128;
		int i4 = i3 % 2;
		return result;
	}

	public static BioFingerprintAuthService create(AuthenticationModule authModule) {
		int i = 2 % 2;
		Objects.requireNonNull(authModule);
		BioFingerprintAuthService bioFingerprintAuthService = new BioFingerprintAuthService(
				authModule);
		int i1 = opCounter + 85;
		resultCounter = i1 % 128;
		int i2 = i1 % 2;
		return bioFingerprintAuthService;
	}

	private BioFingerprintAuthService(
			AuthenticationModule fidoClientModule) {
	}

	/**
	 * This method returns the instance of BioFingerprintAuthMode that is
	 * assigned to this BioFingerprintAuthService, creating it if needed.
	 * 
	 * @return The BioFingerprintAuthMode of this service.
	 */
	public BioFingerprintAuthMode getAuthMode_2() {
		int i = 2 % 2;
		int i1 = resultCounter + 87;
		opCounter = i1 % 128;
		check: {
			if (i1 % 2 == 0) {
				BioFingerprintAuthMode mode = authMode;
				int i2 = 72 / 0;
				if (mode != null) {
					break check;
				}
			} else if (authMode != null) {
				break check;
			}
			authMode = new BioFingerprintAuthMode() {
			};
		}
		BioFingerprintAuthMode mode = authMode;
		int i2 = opCounter + 37;
		resultCounter = i2 % 128;
		if (i2 % 2 != 0) {
			throw null;
		}
		return mode;
	}

	@Override
	public boolean isSupported() {
		int i = 2 % 2;
		int i1 = opCounter + 81;
		resultCounter = i1 % 128;
		int i2 = i1 % 2;
		FingerprintManager manager = BioFingerprintContainer.fingerprintManager();
		boolean isHardwareSupported = manager != null && manager.isHardwareDetected();
		int i3 = opCounter + 71;
		resultCounter = i3 % 128;
		if (i3 % 2 != 0) {
			throw null;
		}
		return isHardwareSupported;
	}

	@Override
	public boolean isConfigured() {
		int i = 2 % 2;
		int i1 = opCounter + 11;
		resultCounter = i1 % 128;
		FingerprintManager manager = BioFingerprintContainer.fingerprintManager();
		boolean isEnabled = manager != null && manager.hasEnrolledFingerprints();
		int i2 = resultCounter + 75;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
		return isEnabled;
	}

	/**
	 * This gets the existing BioFingerprintContainer, if it already exists, or
	 * creates a new one.
	 * 
	 * This method enforces a single container for the
	 * BioFingerprintAuthService.
	 * 
	 * @return This BioFingerprintAuthService's BioFingerprintContainer.
	 */
	public synchronized BioFingerprintContainer getBioFingerprintContainer() {
		int i = 2 % 2;
		int i1 = opCounter + 55;
		resultCounter = i1 % 128;
		if (i1 % 2 == 0) {
			if (container == null) {
				container = new BioFingerprintContainer(this);
				int i2 = resultCounter + 113;
				opCounter = i2 % 128;
				int i3 = i2 % 2;
				int i4 = 2 % 2;
			}
			return container;
		}
		try {
			throw null;
		} catch (Throwable exception) {
			throw exception;
		}
	}
}
