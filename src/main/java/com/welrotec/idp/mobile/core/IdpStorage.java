package com.welrotec.idp.mobile.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's persistent store: one properties file in the folder that java.io.tmpdir names when
 * IdpCore is configured (the app points it at a private folder first), and the crypto its users
 * share: PBKDF2 keys and AES-GCM sealing.
 */
public final class IdpStorage {

	private static final int KEY_ITERATIONS = 10000;
	private static final SecureRandom RANDOM = new SecureRandom();

	private final File file;
	private final Properties values = new Properties();

	IdpStorage(File folder) {
		folder.mkdirs();
		this.file = new File(folder, "idp.properties");
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				values.load(in);
			} catch (IOException e) {
				throw new IdpRuntimeException("Cannot read the SDK storage", e);
			}
		}
	}

	public synchronized String get(String key) {
		return values.getProperty(key);
	}

	public synchronized void put(String key, String value) throws IdpStorageException {
		if (value == null) {
			values.remove(key);
		} else {
			values.setProperty(key, value);
		}
		save();
	}

	/** The part after prefix of every key that starts with prefix and ends with suffix. */
	public synchronized Set<String> names(String prefix, String suffix) {
		Set<String> names = new TreeSet<>();
		for (String key : values.stringPropertyNames()) {
			if (key.startsWith(prefix) && key.endsWith(suffix) && key.length() >= prefix.length() + suffix.length()) {
				names.add(key.substring(prefix.length(), key.length() - suffix.length()));
			}
		}
		return names;
	}

	private void save() throws IdpStorageException {
		File tmp = new File(file.getPath() + ".new");
		try (OutputStream out = new FileOutputStream(tmp)) {
			values.store(out, null);
		} catch (IOException e) {
			throw new IdpStorageException(e, "Cannot write the SDK storage");
		}
		if (!tmp.renameTo(file)) {
			throw new IdpStorageException("Cannot write the SDK storage");
		}
	}

	public static byte[] random(int length) {
		byte[] bytes = new byte[length];
		RANDOM.nextBytes(bytes);
		return bytes;
	}

	public static String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}

	/** A 256-bit AES key from a secret the user knows and a salt. */
	public static SecretKey deriveKey(char[] secret, byte[] salt) throws GeneralSecurityException {
		PBEKeySpec spec = new PBEKeySpec(secret, salt, KEY_ITERATIONS, 256);
		try {
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return new SecretKeySpec(key, "AES");
		} finally {
			spec.clearPassword();
		}
	}

	/** AES-GCM: the 12-byte nonce followed by the ciphertext and its tag. */
	public static byte[] seal(SecretKey key, byte[] plain) throws GeneralSecurityException {
		byte[] nonce = random(12);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
		byte[] sealed = cipher.doFinal(plain);
		byte[] out = Arrays.copyOf(nonce, nonce.length + sealed.length);
		System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
		return out;
	}

	/** Opens what {@link #seal} made; a wrong key fails the tag check. */
	public static byte[] open(SecretKey key, byte[] sealed) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, sealed, 0, 12));
		return cipher.doFinal(sealed, 12, sealed.length - 12);
	}

}
