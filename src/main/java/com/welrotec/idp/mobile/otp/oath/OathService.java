/*
 * Builds one OathTokenManager over the IdpCore of the given OtpModule and one OathFactory, and
 * each getter returns the same instance on every call.
 */
package com.welrotec.idp.mobile.otp.oath;

import com.welrotec.idp.mobile.otp.OtpModule;

/**
 * The OATH service: its token manager and its factory of devices.
 */
public class OathService {

	private final OathTokenManager tokenManager;
	private final OathFactory factory = new OathFactory();

	private OathService(OtpModule module) {
		this.tokenManager = new OathTokenManager(module.getCore());
	}

	public static OathService create(OtpModule module) {
		return new OathService(module);
	}

	public OathTokenManager getTokenManager() {
		return tokenManager;
	}

	public OathFactory getFactory() {
		return factory;
	}

}
