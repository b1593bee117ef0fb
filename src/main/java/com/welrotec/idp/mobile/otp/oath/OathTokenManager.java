/*
 * Manages OATH tokens kept in IdpStorage through SoftOathToken's static helpers and constructor.
 * Lookup and removal run on the caller's thread. Creation provisions on a new background thread,
 * turns the returned hex key and PIN into a sealed token, and posts the outcome to the main
 * looper. Each token is bound to the SHA-256 hash of device fingerprint data, and getToken rejects
 * data whose hash differs when the token enforces its binding.
 */
package com.welrotec.idp.mobile.otp.oath;

import android.os.Handler;
import android.os.Looper;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultCode;
import com.welrotec.idp.mobile.core.IdpStorage;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.Token;
import com.welrotec.idp.mobile.otp.TokenManager;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

/**
 * The OATH tokens stored on this device. Reading and creating tokens needs the password
 * manager to be logged in.
 */
public class OathTokenManager implements TokenManager {

	private final IdpCore core;
	private final IdpStorage storage;

	OathTokenManager(IdpCore core) {
		this.core = core;
		this.storage = core.getStorage();
	}

	@Override
	public Set<String> getTokenNames() throws IdpStorageException {
		return SoftOathToken.names(storage);
	}

	/**
	 * @param deviceFingerprintData the custom data the token was bound to at creation
	 */
	@Override
	public OathToken getToken(String name, byte[] deviceFingerprintData)
			throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {
		// Fails first when the password manager is not logged in, before any storage is read.
		core.getPasswordManager().checkLoggedIn();
		// A null name, or one without a stored token, is reported as a storage error rather than
		// returned as null.
		if (name == null || !getTokenNames().contains(name)) {
			throw new IdpStorageException("No token named " + name);
		}
		SoftOathToken token = new SoftOathToken(storage, name);
		// MessageDigest.isEqual compares the hashes in time that does not depend on where they
		// differ; a token without enforcement skips the check and opens with any data.
		if (token.isBindingEnforced() && !MessageDigest.isEqual(token.getBinding(), binding(deviceFingerprintData))) {
			throw new DeviceFingerprintException(IdpResultCode.FINGERPRINT_CLONE_ATTACK_DETECTED, "The device fingerprint does not match the token");
		}
		return token;
	}

	@Override
	public boolean removeToken(String name) throws IdpStorageException {
		return SoftOathToken.remove(storage, name);
	}

	@Override
	public void createToken(final String name, final ProvisioningConfiguration configuration, final DeviceFingerprintTokenPolicy policy,
			final TokenCreationCallback callback) {
		// Made on the calling thread over the main looper, so both callbacks run on the main
		// thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					core.getPasswordManager().checkLoggedIn();
					final Map<String, String> info = configuration.provision(name);
					// Both values are removed from info, so the map passed to onSuccess holds only
					// the server's other values.
					byte[] secret = hex(info.remove(ProvisioningConfiguration.SECRET));
					char[] pin = info.remove(ProvisioningConfiguration.PIN).toCharArray();
					final Token token = SoftOathToken.create(storage, name, secret, pin,
							binding(policy.getDeviceFingerprintSource().getCustomData()), policy.isFailIfInvalid());
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(token, info);
						}
					});
				} catch (final IdpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(e);
						}
					});
				} catch (RuntimeException e) {
					// Any runtime failure, such as a missing SECRET or PIN entry, is reported as
					// this generic provisioning error.
					final IdpException error = new IdpProvisioningException("The token could not be provisioned");
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onError(error);
						}
					});
				}
			}
		}, "TokenCreation").start();
	}

	private static byte[] hex(String hex) throws IdpProvisioningException {
		// Rejects empty, odd-length or non-hex input, so each pair of digits makes exactly one
		// byte.
		if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
			throw new IdpProvisioningException("The token key is not hex");
		}
		// The "10" prefix keeps leading zero bytes: for "00ff" the number is 0x1000ff, toByteArray
		// gives 10 00 ff, and copying from index 1 yields 00 ff.
		byte[] bytes = new BigInteger("10" + hex, 16).toByteArray();
		byte[] secret = new byte[hex.length() / 2];
		System.arraycopy(bytes, 1, secret, 0, secret.length);
		return secret;
	}

	/** A token is bound to the hash of the device data, not the data itself. */
	private static byte[] binding(byte[] deviceFingerprintData) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(deviceFingerprintData != null ? deviceFingerprintData : new byte[0]);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

}
