package com.welrotec.idp.mobile.authentication;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * The user's authentication failed or could not be made.
 */
public class IdpAuthException extends IdpException {

	/** The PIN or fingerprint given does not open the token. */
	public static final int AUTHENTICATION_FAILED = 4000;
	/** Too many wrong PINs were given; the token no longer opens. */
	public static final int TOKEN_BLOCKED = 4001;
	/** The authentication mode is not active on the token. */
	public static final int AUTH_MODE_NOT_ACTIVE = 4002;

	private final Object[] details;

	public IdpAuthException(int code, String message, Object[] details) {
		super(IdpResultDomain.IDP, code, message);
		this.details = details;
	}

	public IdpAuthException(int code, Throwable cause, String message, Object[] details) {
		super(IdpResultDomain.IDP, code, cause, message);
		this.details = details;
	}

	public Object[] getDetails() {
		return details;
	}

}
