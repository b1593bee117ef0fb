/*
 * Keeps every value of one token as a string field under token.<name>.<field> in IdpStorage; an
 * instance holds only the storage and the name and reads fields on each call. The PIN copy of the
 * key needs its salt and the stored binding to open, and the fingerprint copy needs its stored AES
 * key. changePin reseals the PIN copy and activateAuthMode writes the fingerprint copy, while the
 * tries field counts failed PINs. Creation stores the binding before sealing, since the PIN key is
 * derived from it.
 */
package com.welrotec.idp.mobile.otp.oath.soft;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthMode;
import com.welrotec.idp.mobile.authentication.IdpAuthException;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthMode;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpStorage;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.otp.oath.OathToken;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Set;

import javax.crypto.AEADBadTagException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * A software OATH token. Its key is stored sealed with AES-GCM under a key derived from the PIN
 * and the device binding; wrong PINs are counted, and after {@link #MAX_PIN_TRIES} in a row the
 * token no longer opens. In multi-auth mode the fingerprint mode can be activated: the key is
 * then also sealed under a key of its own that a fingerprint match releases.
 */
public final class SoftOathToken implements OathToken {

	public static final int MAX_PIN_TRIES = 5;

	private static final String SALT = "salt";
	private static final String SECRET = "secret";
	private static final String BINDING = "binding";
	private static final String ENFORCED = "bindingEnforced";
	private static final String TRIES = "tries";
	private static final String MULTI_AUTH = "multiAuth";
	private static final String FINGERPRINT_KEY = "fingerprintKey";
	private static final String FINGERPRINT_SECRET = "fingerprintSecret";

	private final IdpStorage storage;
	private final String name;

	public SoftOathToken(IdpStorage storage, String name) {
		this.storage = storage;
		this.name = name;
	}

	/** The storage key of one of a token's values. */
	public static String key(String tokenName, String field) {
		// For token "a" and field secret the key is token.a.secret.
		return "token." + tokenName + "." + field;
	}

	/** The stored token names. */
	public static Set<String> names(IdpStorage storage) {
		// Lists names by the token. prefix and the .secret suffix, so the secret field marks a
		// token as present, as remove also checks.
		return storage.names("token.", "." + SECRET);
	}

	/** Stores a new token: its key sealed under the PIN and bound to the device binding. */
	public static SoftOathToken create(IdpStorage storage, String name, byte[] secret, char[] pin, byte[] binding,
			boolean bindingEnforced) throws IdpStorageException {
		// Clears any earlier token of the same name first, so its tries count and fingerprint copy
		// do not carry over.
		remove(storage, name);
		// Written before seal because pinKey reads the binding back from storage to derive the
		// key.
		storage.put(key(name, BINDING), IdpStorage.encode(binding));
		storage.put(key(name, ENFORCED), String.valueOf(bindingEnforced));
		SoftOathToken token = new SoftOathToken(storage, name);
		token.seal(secret, pin);
		return token;
	}

	/** Removes a stored token; false if there was none. */
	public static boolean remove(IdpStorage storage, String name) throws IdpStorageException {
		// The result depends only on the secret field; every field is nulled either way.
		boolean existed = storage.get(key(name, SECRET)) != null;
		for (String field : new String[] {SALT, SECRET, BINDING, ENFORCED, TRIES, MULTI_AUTH, FINGERPRINT_KEY, FINGERPRINT_SECRET}) {
			storage.put(key(name, field), null);
		}
		return existed;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getUUID() {
		return name;
	}

	/** The device binding the token was created with, and whether reading it must match it. */
	public byte[] getBinding() {
		return IdpStorage.decode(get(BINDING));
	}

	public boolean isBindingEnforced() {
		return Boolean.parseBoolean(get(ENFORCED));
	}

	/**
	 * The token's key, opened by the given PIN or fingerprint input. The caller wipes it.
	 */
	public byte[] getSecret(AuthInput authInput) throws IdpException {
		if (authInput instanceof BioFingerprintAuthInput) {
			// The fingerprint input must be for this token and a fingerprint copy must be stored;
			// this path neither reads nor changes the tries count.
			if (!((BioFingerprintAuthInput) authInput).isFor(this) || get(FINGERPRINT_SECRET) == null) {
				throw new IdpAuthException(IdpAuthException.AUTH_MODE_NOT_ACTIVE, "The fingerprint does not open this token", null);
			}
			try {
				SecretKey key = new SecretKeySpec(IdpStorage.decode(get(FINGERPRINT_KEY)), "AES");
				return IdpStorage.open(key, IdpStorage.decode(get(FINGERPRINT_SECRET)));
			} catch (GeneralSecurityException e) {
				throw new IdpStorageException(e, "The token cannot be read");
			}
		}
		if (!(authInput instanceof PinAuthInput)) {
			throw new IdpAuthException(IdpAuthException.AUTHENTICATION_FAILED, "Unsupported authentication input", null);
		}
		// No tries field means no failed PIN since the last success or seal.
		int tries = get(TRIES) != null ? Integer.parseInt(get(TRIES)) : 0;
		// Checked before the PIN is tried, so a blocked token stays blocked even for the right
		// PIN, with 0 tries left passed along.
		if (tries >= MAX_PIN_TRIES) {
			throw new IdpAuthException(IdpAuthException.TOKEN_BLOCKED, "The token is blocked after " + tries + " wrong PINs", new Object[] {0});
		}
		char[] pin = ((PinAuthInput) authInput).toCharArray();
		try {
			byte[] secret = IdpStorage.open(pinKey(pin, IdpStorage.decode(get(SALT))), IdpStorage.decode(get(SECRET)));
			// Clears the count on success, writing only when there was one.
			if (tries != 0) {
				put(TRIES, null);
			}
			return secret;
		} catch (AEADBadTagException e) {
			tries++;
			put(TRIES, String.valueOf(tries));
			throw new IdpAuthException(IdpAuthException.AUTHENTICATION_FAILED, "Wrong PIN, " + (MAX_PIN_TRIES - tries) + " tries left",
					new Object[] {MAX_PIN_TRIES - tries});
		} catch (GeneralSecurityException e) {
			throw new IdpStorageException(e, "The token cannot be read");
		} finally {
			Arrays.fill(pin, '\0');
		}
	}

	public void changePin(PinAuthInput oldPin, PinAuthInput newPin) throws IdpException {
		// Opening with the old PIN counts a wrong PIN like any other read; the fingerprint copy
		// keeps working since its key is separate.
		byte[] secret = getSecret(oldPin);
		char[] pin = newPin.toCharArray();
		try {
			seal(secret, pin);
		} finally {
			Arrays.fill(secret, (byte) 0);
			Arrays.fill(pin, '\0');
		}
	}

	public boolean isMultiAuthModeEnabled() {
		return Boolean.parseBoolean(get(MULTI_AUTH));
	}

	/** Allows authentication modes besides the PIN; the PIN confirms it. */
	public void upgradeToMultiAuthMode(PinAuthInput pin) throws IdpException {
		// The PIN is only proven by opening the key, which is wiped at once.
		Arrays.fill(getSecret(pin), (byte) 0);
		put(MULTI_AUTH, "true");
	}

	@Override
	public boolean isAuthModeActive(AuthMode authMode) {
		// Only the fingerprint mode is tracked; any other mode reports false.
		return authMode instanceof BioFingerprintAuthMode && get(FINGERPRINT_SECRET) != null;
	}

	public void activateAuthMode(AuthMode authMode, PinAuthInput pin) throws IdpException {
		if (!(authMode instanceof BioFingerprintAuthMode)) {
			throw new IdpAuthException(IdpAuthException.AUTH_MODE_NOT_ACTIVE, "Unsupported authentication mode", null);
		}
		if (!isMultiAuthModeEnabled()) {
			throw new IdpAuthException(IdpAuthException.AUTH_MODE_NOT_ACTIVE, "The token is not in multi-auth mode", null);
		}
		byte[] secret = getSecret(pin);
		// A fresh 32-byte AES key for each activation, stored next to the copy it seals.
		byte[] key = IdpStorage.random(32);
		try {
			byte[] sealed = IdpStorage.seal(new SecretKeySpec(key, "AES"), secret);
			put(FINGERPRINT_KEY, IdpStorage.encode(key));
			put(FINGERPRINT_SECRET, IdpStorage.encode(sealed));
		} catch (GeneralSecurityException e) {
			throw new IdpStorageException(e, "The token cannot be written");
		} finally {
			Arrays.fill(secret, (byte) 0);
			Arrays.fill(key, (byte) 0);
		}
	}

	public void deactivateAuthMode(AuthMode authMode) throws IdpException {
		// Modes other than fingerprint are ignored without error.
		if (authMode instanceof BioFingerprintAuthMode) {
			put(FINGERPRINT_SECRET, null);
			put(FINGERPRINT_KEY, null);
		}
	}

	private void seal(byte[] secret, char[] pin) throws IdpStorageException {
		// Each seal draws a new 16-byte salt, so resealing with the same PIN still changes the
		// stored salt and sealed key.
		byte[] salt = IdpStorage.random(16);
		try {
			byte[] sealed = IdpStorage.seal(pinKey(pin, salt), secret);
			put(SALT, IdpStorage.encode(salt));
			put(SECRET, IdpStorage.encode(sealed));
			// Resetting tries here starts the count afresh after a PIN change or a new token.
			put(TRIES, null);
		} catch (GeneralSecurityException e) {
			throw new IdpStorageException(e, "The token cannot be written");
		}
	}

	private SecretKey pinKey(char[] pin, byte[] salt) throws GeneralSecurityException {
		byte[] binding = getBinding();
		// The derivation salt is the salt followed by the binding, e.g. 16 + 32 = 48 bytes for a
		// binding from OathTokenManager; a different binding derives a different key.
		byte[] bound = Arrays.copyOf(salt, salt.length + binding.length);
		System.arraycopy(binding, 0, bound, salt.length, binding.length);
		return IdpStorage.deriveKey(pin, bound);
	}

	private String get(String field) {
		return storage.get(key(name, field));
	}

	private void put(String field, String value) throws IdpStorageException {
		storage.put(key(name, field), value);
	}

	@Override
	public boolean equals(Object other) {
		// Equality and hash use the name alone, not the storage.
		return other instanceof SoftOathToken && ((SoftOathToken) other).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

}
