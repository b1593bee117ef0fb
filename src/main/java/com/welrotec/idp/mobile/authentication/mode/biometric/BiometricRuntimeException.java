/*
 * An unchecked SDK exception that carries an integer code beside its message, returned unchanged
 * by getCode.
 */
package com.welrotec.idp.mobile.authentication.mode.biometric;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

/**
 * The biometric API was misused.
 */
public class BiometricRuntimeException extends IdpRuntimeException {

	private final int code;

	public BiometricRuntimeException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
