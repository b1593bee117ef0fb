/*
 * Read-only view of a native token object, implemented by AuthSession as returned from
 * TokenFactory. Every accessor except getService declares the storage, password-manager,
 * device-fingerprint and auth exceptions, so callers must handle each of them. getService declares
 * only IdpException. getConfiguration returns an int array, while getResultDomain and getService
 * return byte arrays.
 */
package util.a.y.storage;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;

import util.auth.error.AuthException;

public interface TokenHandle {
	
	byte getStatus() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException;

	int getSecurityMode() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException;
	
	int getResult() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException;

	byte[] getResultDomain() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException;

	byte[] getService() throws IdpException;

	int getAuthMode() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException;

	int[] getConfiguration() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException;

	int getSlot() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException;

	byte getFlag() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException;
}
