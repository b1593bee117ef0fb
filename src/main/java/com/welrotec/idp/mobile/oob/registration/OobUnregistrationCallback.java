/*
 * Receives the plain OOB response to an asynchronous unregistration request.
 */
package com.welrotec.idp.mobile.oob.registration;

import com.welrotec.idp.mobile.oob.OobResponse;

public interface OobUnregistrationCallback {

	void onOobUnregistrationResponse(OobResponse response);

}
