/*
 * Receives the result of an asynchronous OOB registration request.
 */
package com.welrotec.idp.mobile.oob.registration;

public interface OobRegistrationCallback {

	void onOobRegistrationResponse(OobRegistrationResponse response);

}
