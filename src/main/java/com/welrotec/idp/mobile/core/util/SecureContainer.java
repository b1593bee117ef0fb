package com.welrotec.idp.mobile.core.util;

/**
 * A container of sensitive data that can be wiped once it is no longer needed.
 */
public interface SecureContainer {

	/**
	 * Overwrite the data held.
	 */
	void wipe();

}
