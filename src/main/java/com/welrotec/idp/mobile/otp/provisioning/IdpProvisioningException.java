package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultCode;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * The provisioning server refused the request or gave an answer that holds no token.
 */
public class IdpProvisioningException extends IdpException {

	public IdpProvisioningException(String message) {
		super(IdpResultDomain.IDP, IdpResultCode.KEY_FORMAT_UNKNOWN, message);
	}

}
