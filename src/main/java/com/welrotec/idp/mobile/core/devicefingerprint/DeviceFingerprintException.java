package com.welrotec.idp.mobile.core.devicefingerprint;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * The device fingerprint given does not match the one the token is bound to.
 */
public class DeviceFingerprintException extends IdpException {

	public DeviceFingerprintException(int code, String message) {
		super(IdpResultDomain.FINGERPRINT, code, message);
	}

	public DeviceFingerprintException(int code, Throwable cause, String message) {
		super(IdpResultDomain.FINGERPRINT, code, cause, message);
	}

}
