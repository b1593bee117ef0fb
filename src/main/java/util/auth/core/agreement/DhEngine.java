package util.auth.core.agreement;

import java.math.BigInteger;

/** Diffie-Hellman key agreement built on the local public key. */
public class DhEngine extends KeyAgreement {

    private final BigInteger publicKey;

    public DhEngine(BigInteger publicKey) {
        this.publicKey = publicKey;
    }
}
