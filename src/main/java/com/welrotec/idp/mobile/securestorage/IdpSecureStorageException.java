/*
 * A secure storage failure, reported in the IDP result domain with a code chosen by the caller.
 */
package com.welrotec.idp.mobile.securestorage;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * The secure storage failed.
 */
public class IdpSecureStorageException extends IdpException {

	/**
	 * Used when there is no underlying exception.
	 */
	public IdpSecureStorageException(int code, String message) {
		super(IdpResultDomain.IDP, code, message);
	}

	/**
	 * Keeps the underlying failure as the cause.
	 */
	public IdpSecureStorageException(int code, Throwable cause, String message) {
		super(IdpResultDomain.IDP, code, cause, message);
	}

}
