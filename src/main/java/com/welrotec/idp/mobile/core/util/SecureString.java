package com.welrotec.idp.mobile.core.util;

/**
 * Secure string class.
 */
public interface SecureString extends SecureByteArray {

	/**
	 * Return the number of characters in this SecureString
	 * @return the number of characters
	 */
	int stringLength();

	@Override
	SecureString clone();

	/**
	 * Return a String representation of the underlying data.
	 *
	 * @return a String representation of the underlying data
	 */
	@Override
	public String toString();

	/**
	 * Append a secure string to this string.
	 *
	 * @param other
	 *            The secure string to append.
	 * @return the string with the other string appended.
	 */
	SecureString append(SecureString other);

}
