package com.welrotec.idp.mobile.core;

/**
 * Unchecked counterpart of {@link IdpException}, for misuse of the SDK.
 */
public class IdpRuntimeException extends RuntimeException {

	public IdpRuntimeException() {
	}

	public IdpRuntimeException(String message) {
		super(message);
	}

	public IdpRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public IdpRuntimeException(Throwable cause, String message) {
		super(message, cause);
	}

	/** The message with its {0}-style placeholders filled from the arguments. */
	public IdpRuntimeException(String message, Object[] messageArgs) {
		super(java.text.MessageFormat.format(message, messageArgs));
	}

	/** The same, caused by another throwable. */
	public IdpRuntimeException(Throwable cause, String message, Object[] messageArgs) {
		super(java.text.MessageFormat.format(message, messageArgs), cause);
	}

}
