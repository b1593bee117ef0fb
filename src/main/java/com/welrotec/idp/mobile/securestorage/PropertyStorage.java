package com.welrotec.idp.mobile.securestorage;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.util.Set;

/**
 * A store of named values kept encrypted; it is opened before use.
 */
public interface PropertyStorage {

	void open() throws PasswordManagerException, DeviceFingerprintException, IdpSecureStorageException;

	boolean isOpen() throws IdpSecureStorageException;

	Set<byte[]> getAllKeys() throws IdpSecureStorageException;

	boolean hasProperty(byte[] key) throws IdpSecureStorageException;

	/** @param close whether to close the storage once written */
	void writeProperty(byte[] key, SecureByteArray value, boolean close) throws IdpSecureStorageException;

	SecureByteArray readProperty(byte[] key) throws IdpSecureStorageException;

	void deleteProperty(byte[] key) throws IdpSecureStorageException;

	void deleteAllProperties() throws IdpSecureStorageException;

	void close() throws IdpSecureStorageException;

}
