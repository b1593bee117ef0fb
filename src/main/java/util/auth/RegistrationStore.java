package util.auth;

import java.util.HashMap;
import java.util.Map;

import util.auth.api2.AuthException;
import util.auth.api2.AuthSession;
import util.auth.core.config.AuthSettings;

/**
 * Auth sessions of the registering users, one per user alias, made on first use.
 */
public class RegistrationStore {
    private final Map<String, AuthSession> sessions = new HashMap<String, AuthSession>();

    public synchronized AuthSession getSession(String alias) throws AuthException {
        AuthSession session = sessions.get(alias);
        if (session == null) {
            session = new AuthSession(new AuthSettings());
            sessions.put(alias, session);
        }
        return session;
    }
}
