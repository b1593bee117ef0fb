package com.welrotec.idp.mobile.core;

public final class IdpSecurityDetectorException extends IdpException {


	/**
	 * Constructs a new security detector exception in the IDP domain with the specified detail
	 * message and cause.
	 * 
	 * @param code the result code indicating the specific cause of the exception
	 * @param message the detail message
	 * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method)
	 */
	public IdpSecurityDetectorException(int code, String message, Throwable cause) {
		this(IdpResultDomain.IDP, code, message, cause);
	}

	public IdpSecurityDetectorException(int resultDomain, int code, String message, Throwable cause) {
		super(resultDomain, code, cause, message);
	}

}
