/*
 * An OOB failure with a numeric code, a message and an optional cause, reported in the
 * IdpResultDomain.IDP result domain.
 */
package com.welrotec.idp.mobile.oob;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * An OOB request failed, or the OOB server refused it.
 */
public class OobException extends IdpException {

	public OobException(int code, String message) {
		super(IdpResultDomain.IDP, code, message);
	}

	public OobException(int code, Throwable cause, String message) {
		super(IdpResultDomain.IDP, code, cause, message);
	}

	/**
	 * Code 0 is used when the caller has no specific code to give.
	 */
	public OobException(String message) {
		this(0, message);
	}

	public OobException(Throwable cause, String message) {
		this(0, cause, message);
	}

}
