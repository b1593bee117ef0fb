package com.welrotec.idp.mobile.oob.registration;

import com.welrotec.idp.mobile.oob.OobResponse;

public interface OobRegistrationResponse extends OobResponse {

	/** The id the OOB server gave this client. */
	String getClientId();

}
