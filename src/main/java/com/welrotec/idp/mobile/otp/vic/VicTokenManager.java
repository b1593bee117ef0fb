/*
 * Declares the VIC token operations: listing stored names, loading a token by name (optionally
 * with the custom data it was bound to), and creating one from a ProvisioningConfiguration
 * (optionally under a device fingerprint policy). The generic return type lets callers receive
 * their VicToken subtype without a cast. A mismatched type shows up only as a ClassCastException
 * where the result is assigned.
 */
package com.welrotec.idp.mobile.otp.vic;

import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

import java.util.Set;

/**
 * Creates, finds and removes VIC tokens.
 */
public interface VicTokenManager {

	/**
	 * Returns the names of the tokens in storage. A storage failure is raised as
	 * IdpStorageException.
	 */
	Set<String> loadTokenNames() throws IdpStorageException;

	<T extends VicToken> T getToken(String name) throws IdpStorageException, PasswordManagerException,
			DeviceFingerprintException;

	/** @param customData the device binding the token was created with */
	<T extends VicToken> T getToken(String name, byte[] customData) throws IdpStorageException,
			PasswordManagerException, DeviceFingerprintException;

	<T extends VicToken> T createToken(String name, ProvisioningConfiguration configuration)
			throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpNetworkException;

	<T extends VicToken> T createToken(String name, ProvisioningConfiguration configuration,
			DeviceFingerprintTokenPolicy policy) throws IdpStorageException, PasswordManagerException,
			DeviceFingerprintException, IdpNetworkException;

}
