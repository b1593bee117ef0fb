package util.codec;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import util.error.DecodeException;

/** Cipher helpers: the AES block transform of the OTP ciphers, digests and the encryption of stored records. */
public final class CipherUtil {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private CipherUtil() {
    }

    public static byte[] transform(byte[] data, byte[] key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static byte[] digest(String algorithm, byte[] data, int offset, int length) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        digest.update(data, offset, length);
        return digest.digest();
    }

    public static byte[] encrypt(byte[] data, byte[] keyMaterial) throws DecodeException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, storageKey(keyMaterial), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new DecodeException(e.getMessage(), e);
        }
    }

    public static byte[] decrypt(byte[] data, byte[] keyMaterial) throws DecodeException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, storageKey(keyMaterial), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new DecodeException(e.getMessage(), e);
        }
    }

    // The record key is the SHA-256 of the key material (salt and key joined).
    private static SecretKeySpec storageKey(byte[] keyMaterial) throws GeneralSecurityException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(keyMaterial), "AES");
    }
}
