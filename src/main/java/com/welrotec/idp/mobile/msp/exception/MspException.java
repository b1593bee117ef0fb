package com.welrotec.idp.mobile.msp.exception;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * An MSP frame is malformed or of an unsupported kind.
 */
public class MspException extends IdpException {

	public MspException(int code, String message) {
		super(IdpResultDomain.MSP_DOMAIN, code, message);
	}

}
