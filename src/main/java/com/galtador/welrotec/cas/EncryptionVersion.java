package com.galtador.welrotec.cas;

/**
 * Version of the CAS encryption.
 */
public enum EncryptionVersion {

	VERSION_1,
	VERSION_2
}
