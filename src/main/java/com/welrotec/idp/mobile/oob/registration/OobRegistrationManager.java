package com.welrotec.idp.mobile.oob.registration;

/**
 * Registers this client with the OOB server. The callback runs on the OOB worker thread.
 */
public interface OobRegistrationManager {

	void register(OobRegistrationRequest request, OobRegistrationCallback callback);

}
