package util.auth.model2;

import java.math.BigInteger;

import util.auth.core.agreement.DhEngine;
import util.auth.core.agreement.DhKeyPair;
import util.auth.core.agreement.KeyAgreement;

/**
 * Authentication session holding its parameters and the derived key agreement.
 */
public class AuthSession implements Authenticator {

    /** Authentication parameters */
    protected final AuthParams params;

    /** Key agreement built from the parameters */
    protected final KeyAgreement keyAgreement;

    public AuthSession(DhKeyPair keyPair, AuthParams params) {
        this.params = params;
        BigInteger privateKey = params.getPrivateKey();
        this.keyAgreement = new DhEngine(keyPair.computePublicKey(privateKey));
    }
}
