/*
 * Runs AES/GCM/NoPadding through a JCA Cipher: init builds the cipher from CipherParams,
 * processBytes streams data through it and doFinal finishes. init must come first, because cipher
 * stays null until it runs.
 */
package util.crypto.modes;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import util.base.CipherException;
import util.crypto.engines.BlockCipherEngine;
import util.crypto.rsa.CipherParams;

/**
 * GCM mode over a block cipher engine; the tag is appended on encryption and checked on decryption.
 */
public final class BufferedCipher {
    private final BlockCipherEngine engine;
    private Cipher cipher;

    public BufferedCipher(BlockCipherEngine engine) {
        this.engine = engine;
    }

    public final void init(boolean forEncryption, CipherParams params) throws CipherException {
        try {
            // Each init creates a fresh Cipher, so a new key and nonce replace the old ones. The
            // mac size is in bits, so 128 gives a 16-byte tag.
            cipher = Cipher.getInstance(engine.getAlgorithmName() + "/GCM/NoPadding");
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(params.getKey().getData(), engine.getAlgorithmName()),
                    new GCMParameterSpec(params.getMacSize(), params.getNonce()));
        } catch (GeneralSecurityException e) {
            // JCA failures, such as an unsupported key length or tag size, are wrapped in
            // CipherException.
            throw new CipherException(e);
        }
    }

    public final int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws CipherException {
        try {
            return cipher.update(in, inOff, len, out, outOff);
        } catch (GeneralSecurityException e) {
            throw new CipherException(e);
        }
    }

    public final int doFinal(byte[] out, int outOff) throws CipherException {
        try {
            // When decrypting, the JCA checks the GCM tag here. A mismatch throws
            // AEADBadTagException, a GeneralSecurityException, so it surfaces as CipherException.
            return cipher.doFinal(out, outOff);
        } catch (GeneralSecurityException e) {
            throw new CipherException(e);
        }
    }
}
