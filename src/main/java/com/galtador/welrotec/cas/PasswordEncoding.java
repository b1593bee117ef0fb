package com.galtador.welrotec.cas;

/**
 * Encoding of a password segment.
 */
public enum PasswordEncoding {
	
	LEGACY,
	HASHED;
}
