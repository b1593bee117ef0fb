package com.welrotec.idp.mobile.authentication;

import com.welrotec.idp.mobile.core.IdpCore;

/**
 * The authentication module; its services are created from it.
 */
public final class AuthenticationModule {

	private AuthenticationModule() {
	}

	/**
	 * @throws com.welrotec.idp.mobile.core.ActivationException if IdpCore is not configured
	 */
	public static AuthenticationModule create() {
		IdpCore.getInstance();
		return new AuthenticationModule();
	}

}
