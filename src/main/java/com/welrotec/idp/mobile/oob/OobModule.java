package com.welrotec.idp.mobile.oob;

import com.welrotec.idp.mobile.core.IdpCore;

import java.net.URL;
import java.security.interfaces.RSAPublicKey;

/**
 * The OOB module: managers for one OOB server are created from it.
 */
public final class OobModule {

	private OobModule() {
	}

	/**
	 * @throws com.welrotec.idp.mobile.core.ActivationException if IdpCore is not configured with
	 *         an OobConfiguration
	 */
	public static OobModule create() {
		IdpCore.getInstance().getConfiguration(OobConfiguration.class);
		return new OobModule();
	}

	/**
	 * @param url the OOB server's action endpoint
	 * @param domain the bank's domain on that server
	 * @param applicationId this application's id there
	 * @param publicKey the key the server signs its messages with
	 */
	public OobManager createOobManager(URL url, String domain, String applicationId, RSAPublicKey publicKey) {
		return new OobManager(url, domain, applicationId, publicKey);
	}

}
