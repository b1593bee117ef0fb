package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.oob.OobResponse;

public interface OobFetchMessageResponse extends OobResponse {

	/** The message fetched, or null when none was waiting. */
	OobIncomingMessage getOobIncomingMessage();

}
