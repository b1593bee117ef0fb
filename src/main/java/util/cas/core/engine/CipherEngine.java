/*
 * Supplies the name RSA that both padded ciphers put at the front of their transformation strings.
 */
package util.cas.core.engine;

/**
 * The RSA cipher.
 */
public final class CipherEngine {

    public final String getAlgorithmName() {
        return "RSA";
    }
}
