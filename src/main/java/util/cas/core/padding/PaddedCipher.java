/*
 * Implements PayloadCipher with JCA PKCS #1 v1.5 padding. init chooses encrypt or decrypt mode and
 * builds the Cipher, and process, which needs init first, runs one block.
 */
package util.cas.core.padding;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import util.cas.core.cipher.CipherDataException;
import util.cas.core.cipher.PayloadCipher;
import util.cas.core.engine.CipherEngine;
import util.cas.core.params.CipherKey;

/**
 * PKCS #1 v1.5 padding over a cipher engine.
 */
public final class PaddedCipher implements PayloadCipher {
    private final CipherEngine engine;
    private Cipher cipher;

    public PaddedCipher(CipherEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void init(boolean forEncryption, CipherKey key) throws CipherDataException {
        try {
            // With the RSA engine the transformation is "RSA/ECB/PKCS1Padding". Lookup errors and
            // key errors both become CipherDataException.
            cipher = Cipher.getInstance(engine.getAlgorithmName() + "/ECB/PKCS1Padding");
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key.getKey());
        } catch (GeneralSecurityException e) {
            throw new CipherDataException(e);
        }
    }

    @Override
    public final byte[] process(byte[] in, int offset, int length) throws CipherDataException {
        try {
            // Each call finishes one block and leaves the cipher initialised for the next one.
            return cipher.doFinal(in, offset, length);
        } catch (GeneralSecurityException e) {
            throw new CipherDataException(e);
        }
    }
}
