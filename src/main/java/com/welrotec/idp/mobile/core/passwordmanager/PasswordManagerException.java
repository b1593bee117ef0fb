/*
 * A checked SDK exception whose domain is fixed to PASSWORD_MANAGEMENT; callers supply only the
 * result code, message and optional cause.
 */
package com.welrotec.idp.mobile.core.passwordmanager;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

public class PasswordManagerException extends IdpException {

	public PasswordManagerException(int code, String message) {
		super(IdpResultDomain.PASSWORD_MANAGEMENT, code, message);
	}

	public PasswordManagerException(int code, Throwable cause, String message) {
		super(IdpResultDomain.PASSWORD_MANAGEMENT, code, cause, message);
	}

}
