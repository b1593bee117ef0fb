package util.auth9;

import util.auth7.AuthException;
import util.auth7.AuthFactory;
import util.auth7.AuthKind;

/**
 * The key engine a protection mode works through, per id. Its backing (native or key store) is not in the
 * tree: it keeps what it is bound to, and every operation fails with an AuthException.
 */
public class AuthEngine {
    private static final String UNAVAILABLE = "Auth engine not available";

    private final String id;
    private AuthFactory factory;

    public AuthEngine(String id) {
        this.id = id;
    }

    public void bind(String id, AuthFactory factory) throws AuthException {
        this.factory = factory;
    }

    public boolean verify(byte[] data, byte[] signature, AuthKind kind) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public byte[] encrypt(byte[] data) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public byte[] decrypt(byte[] data) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public byte[] wrap(byte[] data) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public byte[] unwrap(byte[] data) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public void setKey(String id) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public void clear() {
        factory = null;
    }
}
