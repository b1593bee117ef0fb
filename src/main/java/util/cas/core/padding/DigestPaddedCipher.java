/*
 * Implements PayloadCipher with the JCA's OAEP mode. init builds a Cipher from the engine's name
 * and the digest's name, and process runs one block through it. init must come first, because the
 * cipher field is null until then.
 */
package util.cas.core.padding;

import java.security.GeneralSecurityException;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import util.cas.core.cipher.CipherDataException;
import util.cas.core.cipher.PayloadCipher;
import util.cas.core.digest.HashDigest;
import util.cas.core.engine.CipherEngine;
import util.cas.core.params.CipherKey;

/**
 * OAEP padding over a cipher engine, with the digest for both hash and MGF1 and the given label.
 */
public final class DigestPaddedCipher implements PayloadCipher {
    // The label used when none is given: empty.
    public static final byte[] DEFAULT_PARAMETERS = new byte[0];
    private final CipherEngine engine;
    private final HashDigest digest;
    private final byte[] label;
    private Cipher cipher;

    public DigestPaddedCipher(CipherEngine engine, HashDigest digest, byte[] label) {
        this.engine = engine;
        this.digest = digest;
        this.label = label;
    }

    @Override
    public final void init(boolean forEncryption, CipherKey key) throws CipherDataException {
        try {
            // With the RSA engine this asks for "RSA/ECB/OAEPPadding". Each init makes a new
            // lookup, so calling init again replaces the earlier cipher.
            cipher = Cipher.getInstance(engine.getAlgorithmName() + "/ECB/OAEPPadding");
            // One digest names both the OAEP hash and the MGF1 hash, for example SHA-256 for both.
            // The label is bound in, so decryption succeeds only with the label used to encrypt.
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key.getKey(),
                    new OAEPParameterSpec(digest.getAlgorithmName(), "MGF1",
                            new MGF1ParameterSpec(digest.getAlgorithmName()), new PSource.PSpecified(label)));
        } catch (GeneralSecurityException e) {
            throw new CipherDataException(e);
        }
    }

    @Override
    public final byte[] process(byte[] in, int offset, int length) throws CipherDataException {
        try {
            // doFinal takes the whole slice as one block and leaves the cipher ready for another
            // call with the same key. An oversized input, or bad padding on decryption, becomes
            // CipherDataException.
            return cipher.doFinal(in, offset, length);
        } catch (GeneralSecurityException e) {
            throw new CipherDataException(e);
        }
    }
}
