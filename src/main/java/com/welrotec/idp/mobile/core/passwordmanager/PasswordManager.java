/*
 * The salt and verifier are kept in IdpStorage under two fixed keys, while the logged-in flag
 * lives only in memory. Each new PasswordManager, and so each configured IdpCore, therefore starts
 * logged out. setPassword must run once first; login rederives the verifier from the entered
 * password and the stored salt, and checkLoggedIn guards token storage on the flag.
 */
package com.welrotec.idp.mobile.core.passwordmanager;

import com.welrotec.idp.mobile.core.IdpResultCode;
import com.welrotec.idp.mobile.core.IdpStorage;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.util.SecureString;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * The application password that opens the SDK's token storage. It is set once per installation
 * (only a salted PBKDF2 verifier is kept) and must be entered with {@link #login} in each
 * configured session before tokens can be read or created.
 */
public class PasswordManager {

	private static final String SALT = "password.salt";
	private static final String VERIFIER = "password.verifier";

	private final IdpStorage storage;
	private boolean loggedIn;

	public PasswordManager(IdpStorage storage) {
		this.storage = storage;
	}

	/**
	 * A password counts as set as soon as its verifier is stored.
	 */
	public boolean isPasswordSet() throws PasswordManagerException {
		return storage.get(VERIFIER) != null;
	}

	public void setPassword(SecureString password) throws PasswordManagerException {
		if (isPasswordSet()) {
			throw new PasswordManagerException(IdpResultCode.PASSWORD_MANAGER_PASSWORD_ID_ALREADY_HAS_PASSWORD, "The password is already set");
		}
		// A fresh 16-byte salt per setPassword means the same password on two installations gives
		// different verifiers.
		byte[] salt = IdpStorage.random(16);
		try {
			storage.put(SALT, IdpStorage.encode(salt));
			storage.put(VERIFIER, IdpStorage.encode(verifier(password, salt)));
		} catch (IdpStorageException e) {
			throw new PasswordManagerException(IdpResultCode.PASSWORD_MANAGER_STORAGE_NOT_OPEN, e, e.getMessage());
		}
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void login(SecureString password) throws PasswordManagerException {
		if (!isPasswordSet()) {
			throw new PasswordManagerException(IdpResultCode.PASSWORD_MANAGER_PASSWORD_ID_HAS_NO_PASSWORD, "No password is set");
		}
		byte[] expected = IdpStorage.decode(storage.get(VERIFIER));
		// A wrong password derives a different 32-byte key and fails this comparison with
		// INVALID_PASSWORD.
		if (!MessageDigest.isEqual(expected, verifier(password, IdpStorage.decode(storage.get(SALT))))) {
			throw new PasswordManagerException(IdpResultCode.PASSWORD_MANAGER_INVALID_PASSWORD, "Wrong password");
		}
		loggedIn = true;
	}

	/** Token storage may only be used after login. */
	public void checkLoggedIn() throws PasswordManagerException {
		if (!loggedIn) {
			throw new PasswordManagerException(IdpResultCode.PASSWORD_MANAGER_PASSWORD_NOT_ENTERED, "Log in to the password manager first");
		}
	}

	private static byte[] verifier(SecureString password, byte[] salt) throws PasswordManagerException {
		try {
			// The verifier is the raw 32 bytes of the PBKDF2 key (256 bits, 10000 iterations, per
			// IdpStorage.deriveKey).
			return IdpStorage.deriveKey(password.toString().toCharArray(), salt).getEncoded();
		} catch (GeneralSecurityException e) {
			throw new PasswordManagerException(IdpResultCode.PASSWORD_MANAGER_NATIVE_FAILURE, e, e.getMessage());
		}
	}

}
