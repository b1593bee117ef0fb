package com.welrotec.idp.mobile.authentication;

/**
 * Something the user authenticates to, with the authentication modes active on it.
 */
public interface Authenticatable {

	boolean isAuthModeActive(AuthMode authMode) throws com.welrotec.idp.mobile.core.IdpException;

	/** The identifier under which the authentication keeps its data for this one. */
	String getUUID();

}
