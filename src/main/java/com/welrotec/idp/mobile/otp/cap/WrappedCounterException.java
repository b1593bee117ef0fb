package com.welrotec.idp.mobile.otp.cap;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * The event counter of a token has come to its end.
 */
public class WrappedCounterException extends IdpException {

	public WrappedCounterException(String message) {
		super(IdpResultDomain.IDP, 0, message);
	}

}
