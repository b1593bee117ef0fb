package com.welrotec.idp.mobile.core;

/**
 * Thrown when the SDK is used before {@link IdpCore#configure} has activated it.
 */
public class ActivationException extends IdpRuntimeException {

	public ActivationException(String message) {
		super(message);
	}

}
