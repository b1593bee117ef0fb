package util.auth9;

import util.auth.core.model.AuthSession;
import util.auth7.AuthException;
import util.auth7.AuthFactory;

/** Base of the protection modes: name, set-up state and lock, and the operations each mode provides. */
public abstract class AuthBase extends AuthSession {
    private final String name;
    protected final Object lock = new Object();
    protected boolean initialized;

    public AuthBase(String name) {
        this.name = name;
    }

    protected String getId() {
        return name;
    }

    protected boolean isReady() {
        return initialized;
    }

    /** Called after a verification; the base keeps no per-call state, so there is nothing to reset. */
    protected void reset() {
    }

    public abstract void setup(AuthFactory factory) throws AuthException;

    public abstract boolean verify(byte[] data, byte[] signature) throws AuthException;

    protected abstract String getName();

    protected abstract byte[] encrypt(byte[] data) throws AuthException;

    protected abstract byte[] decrypt(byte[] data) throws AuthException;

    protected abstract byte[] wrap(byte[] data) throws AuthException;

    protected abstract byte[] unwrap(byte[] data) throws AuthException;

    protected abstract int getMaxLength();

    protected abstract void setKey(String key) throws AuthException;

    protected abstract void clear();
}
