package com.welrotec.idp.mobile.core;

/**
 * Base class of the checked exceptions the SDK reports. Each carries the result domain and the
 * result code (see {@link IdpResultDomain} and {@link IdpResultCode}).
 */
public class IdpException extends Exception {

	private final int domain;
	private final int code;

	public IdpException(int domain, int code, String message) {
		super(message);
		this.domain = domain;
		this.code = code;
	}

	public IdpException(int domain, int code, Throwable cause, String message) {
		super(message, cause);
		this.domain = domain;
		this.code = code;
	}

	/** The message with its {0}-style placeholders filled from the arguments. */
	public IdpException(int domain, int code, Throwable cause, String message, Object[] messageArgs) {
		this(domain, code, cause, java.text.MessageFormat.format(message, messageArgs));
	}

	public int getDomain() {
		return domain;
	}

	public int getCode() {
		return code;
	}

}
