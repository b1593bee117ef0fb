package com.welrotec.idp.mobile.otp;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

import java.util.Map;
import java.util.Set;

/**
 * Creates, lists, reads and removes the stored tokens.
 */
public interface TokenManager {

	/**
	 * Results of {@link #createToken}, delivered on the main thread.
	 */
	interface TokenCreationCallback {

		/**
		 * @param token the new token
		 * @param info further values the provisioning server returned
		 */
		void onSuccess(Token token, Map<String, String> info);

		void onError(IdpException error);

	}

	Set<String> getTokenNames() throws IdpStorageException;

	Token getToken(String name, byte[] deviceFingerprintData) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException;

	boolean removeToken(String name) throws IdpStorageException;

	/**
	 * Provisions a token from the server the configuration names and stores it under name. The
	 * exchange runs in the background.
	 */
	void createToken(String name, ProvisioningConfiguration configuration, DeviceFingerprintTokenPolicy policy, TokenCreationCallback callback);

}
