package com.welrotec.idp.mobile.oob;

import java.util.Set;

/**
 * Outcome of an OOB request.
 */
public interface OobResponse {

	boolean isSucceeded();

	String getMessage();

	/** The failure, or null. */
	OobException getException();

	/** The result domain of the failure. */
	int getDomain();

	/** Keys of the further values the server sent with its answer. */
	Set<String> getUserInfoKeys();

	Object getUserInfo(String key);

}
