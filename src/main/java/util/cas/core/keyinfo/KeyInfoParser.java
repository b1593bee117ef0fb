package util.cas.core.keyinfo;

/**
 * A parsed public key info; publicKeyObject is the key object it holds.
 */
public final class KeyInfoParser {
    private final Object publicKey;

    private KeyInfoParser(Object publicKey) {
        this.publicKey = publicKey;
    }

    public static KeyInfoParser parse(Object info) {
        return new KeyInfoParser(info);
    }

    public final Object publicKeyObject() {
        return publicKey;
    }
}
