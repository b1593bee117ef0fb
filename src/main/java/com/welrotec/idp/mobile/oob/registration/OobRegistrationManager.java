package com.welrotec.idp.mobile.oob.registration;

import com.welrotec.idp.mobile.oob.OobRequestParameter;

/**
 * Registers this client with the OOB server. The synchronous forms run on the caller's thread;
 * the callback of the others runs on the OOB worker thread.
 */
public interface OobRegistrationManager {

	OobRegistrationResponse register(OobRegistrationRequest request);

	OobRegistrationResponse register(OobRegistrationRequest request, OobRequestParameter parameter);

	void register(OobRegistrationRequest request, OobRegistrationCallback callback, OobRequestParameter parameter);

	default void register(OobRegistrationRequest request, OobRegistrationCallback callback) {
		register(request, callback, null);
	}

}
