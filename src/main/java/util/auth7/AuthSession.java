package util.auth7;

import java.util.List;

import util.auth.core.fingerprint.FingerprintReadException;

/**
 * A session on a named secure storage, opened for reading or writing. The storage's backing (the
 * native key store) is not in the tree, so the session never opens and reading or writing fails
 * with an AuthException.
 */
public class AuthSession {

    private static final String UNAVAILABLE = "Secure storage not available";

    private final AuthRequestMode mode;
    private final String name;

    public AuthSession() {
        this(AuthRequestMode.DEFAULT, null);
    }

    AuthSession(AuthRequestMode mode, String name) {
        this.mode = mode;
        this.name = name;
    }

    public boolean isValid() {
        return false;
    }

    public boolean isOpen() throws AuthException {
        return false;
    }

    public List<byte[]> keys() throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public void put(byte[] key, byte[] value) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public byte[] get(byte[] key) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public void remove(byte[] key) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public void removeAll() throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }

    public void close() throws AuthException {
    }

    public void release(AuthFactory factory) throws AuthException, FingerprintReadException {
    }
}
