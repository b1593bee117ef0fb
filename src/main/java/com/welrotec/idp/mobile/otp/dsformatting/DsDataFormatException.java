package com.welrotec.idp.mobile.otp.dsformatting;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultDomain;

/**
 * Transaction data does not fit its template.
 */
public class DsDataFormatException extends IdpException {

	public DsDataFormatException(String message) {
		super(IdpResultDomain.IDP, 0, message);
	}

}
