/*
 * Static JCA helpers: transform runs AES in CBC mode without padding, digest hashes part of an
 * array, and encrypt and decrypt seal and open records with IdpStorage under a key derived from
 * the key material.
 */
package util.codec;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.welrotec.idp.mobile.core.IdpStorage;

import util.error.DecodeException;

/** Cipher helpers: the AES block transform of the OTP ciphers, digests and the encryption of stored records. */
public final class CipherUtil {
    private CipherUtil() {
    }

    public static byte[] transform(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        // With NoPadding the data must be a multiple of 16 bytes, the key 16, 24 or 32 bytes, and
        // the IV 16 bytes. The mode is always encryption.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static byte[] digest(String algorithm, byte[] data, int offset, int length) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        // Only the bytes from offset to offset plus length are hashed, and a range outside the
        // array throws.
        digest.update(data, offset, length);
        return digest.digest();
    }

    public static byte[] encrypt(byte[] data, byte[] keyMaterial) throws DecodeException {
        try {
            return IdpStorage.seal(storageKey(keyMaterial), data);
        } catch (GeneralSecurityException e) {
            // Seal failures reach callers as DecodeException with the original message and cause.
            throw new DecodeException(e.getMessage(), e);
        }
    }

    public static byte[] decrypt(byte[] data, byte[] keyMaterial) throws DecodeException {
        try {
            return IdpStorage.open(storageKey(keyMaterial), data);
        } catch (GeneralSecurityException e) {
            throw new DecodeException(e.getMessage(), e);
        }
    }

    // The record key is the SHA-256 of the key material (salt and key joined).
    private static SecretKeySpec storageKey(byte[] keyMaterial) throws GeneralSecurityException {
        // The 32-byte SHA-256 output always gives an AES-256 key, whatever the length of the key
        // material.
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyMaterial), "AES");
    }
}
