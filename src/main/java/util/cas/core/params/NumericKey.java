/*
 * Turns a modulus and an exponent into a JCA RSA key during construction, so the CipherKey it
 * builds holds a ready Key.
 */
package util.cas.core.params;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * An RSA key given by its modulus and exponent.
 */
public final class NumericKey extends CipherKey {

    public NumericKey(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
        super(toKey(isPrivate, modulus, exponent));
    }

    private static Key toKey(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            // isPrivate chooses the spec: true reads the exponent as a private exponent, and false
            // reads it as a public one.
            return isPrivate ? factory.generatePrivate(new RSAPrivateKeySpec(modulus, exponent))
                    : factory.generatePublic(new RSAPublicKeySpec(modulus, exponent));
        } catch (GeneralSecurityException e) {
            // Bad numbers come out as an unchecked IllegalArgumentException, so the constructor
            // declares no checked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
