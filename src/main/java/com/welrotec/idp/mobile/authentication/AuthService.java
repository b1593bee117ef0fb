package com.welrotec.idp.mobile.authentication;

/**
 * Service of one authentication mode.
 */
public interface AuthService {

	AuthMode getAuthMode();

	boolean isSupported();

	boolean isConfigured();

}
