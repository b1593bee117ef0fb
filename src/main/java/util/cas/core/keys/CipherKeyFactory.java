package util.cas.core.keys;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import util.cas.core.params.CipherKey;

/**
 * Builds a cipher key from an encoded RSA public key.
 */
public final class CipherKeyFactory {

    public static CipherKey create(byte[] encoded) throws GeneralSecurityException {
        return new CipherKey(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded)));
    }
}
