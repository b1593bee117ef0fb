package com.welrotec.idp.mobile.authentication.mode.pin;

import com.welrotec.idp.mobile.authentication.IdpAuthException;

/**
 * A new PIN breaks a {@link PinRule}.
 */
public class PinRuleException extends IdpAuthException {

	public PinRuleException(int code, String message) {
		super(code, message, null);
	}

}
