package util.cas.core.keyinfo;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;

import util.cas.core.keys.CipherKeyFactory;
import util.cas.core.oid.CardSessionHelper;

/**
 * A parsed public key info (the encoded X.509 key VERSION_1 reads too); publicKeyObject is the key object it holds.
 */
public final class KeyInfoParser {
    private final Object publicKey;

    private KeyInfoParser(Object publicKey) {
        this.publicKey = publicKey;
    }

    public static KeyInfoParser parse(byte[] info) throws IOException {
        try {
            RSAPublicKey key = (RSAPublicKey) CipherKeyFactory.create(info).getKey();
            return new KeyInfoParser(new CardSessionHelper(key.getModulus(), key.getPublicExponent()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public final Object publicKeyObject() {
        return publicKey;
    }
}
