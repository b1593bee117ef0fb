package com.welrotec.idp.mobile.core.util;

/**
 * Secure byte array container.
 */
public interface SecureByteArray extends SecureContainer {

	/**
	 * Returns the number of bytes in the SecureByteArray
	 *
	 * @return the number of bytes in the SecureByteArray
	 */
	int length();

	/**
	 * Returns a clone of this SecureByteArray
	 * 
	 * @return clone of a SecureByteArray
	 */
	SecureByteArray clone();
	
	byte[] toByteArray();

}
