package com.welrotec.idp.mobile.core;

/**
 * Unchecked counterpart of {@link IdpException}, for misuse of the SDK.
 */
public class IdpRuntimeException extends RuntimeException {

	public IdpRuntimeException(String message) {
		super(message);
	}

	public IdpRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

}
