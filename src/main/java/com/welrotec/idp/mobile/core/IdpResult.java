package com.welrotec.idp.mobile.core;

import java.util.Set;

/**
 * Outcome of an SDK request.
 */
public interface IdpResult {

	boolean isSucceeded();

	boolean isFailed();

	int getCode();

	/** The result domain of the failure. */
	int getDomain();

	String getMessage();

	/** The failure, or null. */
	Exception getException();

	/** Keys of the further values the server sent with its answer. */
	Set<String> getUserInfoKeys();

	Object getUserInfo(String key);

}
