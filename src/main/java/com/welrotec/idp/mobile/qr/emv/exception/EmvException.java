package com.welrotec.idp.mobile.qr.emv.exception;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * An EMV QR code cannot be read.
 */
public class EmvException extends IdpException {

	public EmvException(String message, int code, Throwable cause) {
		super(IdpResultDomain.IDP, code, cause, message);
	}

}
