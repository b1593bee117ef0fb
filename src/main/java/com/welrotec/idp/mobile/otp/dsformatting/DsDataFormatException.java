package com.welrotec.idp.mobile.otp.dsformatting;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

/**
 * Transaction data does not fit its template. Unchecked: the input checks throw it from assertInputData.
 */
public class DsDataFormatException extends IdpRuntimeException {

	public DsDataFormatException(String message) {
		super(message);
	}

}
