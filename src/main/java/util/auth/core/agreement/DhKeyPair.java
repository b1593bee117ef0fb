/*
 * Holds a group's modulus and generator and derives a public key as the generator raised to the
 * private key modulo the modulus, so modulus 23, generator 5 and private key 6 give 8.
 */
package util.auth.core.agreement;

import java.math.BigInteger;

/** Diffie-Hellman group parameters: modulus and generator. */
public class DhKeyPair {

    private final BigInteger modulus;
    private final BigInteger generator;

    public DhKeyPair(BigInteger modulus, BigInteger generator) {
        this.modulus = modulus;
        this.generator = generator;
    }

    public BigInteger computePublicKey(BigInteger privateKey) {
        return generator.modPow(privateKey, modulus);
    }
}
