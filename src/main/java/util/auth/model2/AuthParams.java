package util.auth.model2;

import java.math.BigInteger;

/**
 * Authentication parameters.
 */
public class AuthParams {

    /** Private key */
    protected final BigInteger privateKey;

    /** Public value */
    protected final BigInteger publicValue;

    /** Algorithm to perform authentication */
    protected final AuthAlgorithm algorithm;

    /**
     * Create an AuthParams object
     * @param privateKey  Private key
     * @param publicValue Public value
     * @param algorithm   Algorithm to perform authentication
     */
    public AuthParams(BigInteger privateKey, BigInteger publicValue, AuthAlgorithm algorithm) {
        this.privateKey = privateKey;
        this.publicValue = publicValue;
        this.algorithm = algorithm;
    }

    /**
     * Return private key
     * @return Private key material
     */
    public BigInteger getPrivateKey() {
        return privateKey;
    }

}
