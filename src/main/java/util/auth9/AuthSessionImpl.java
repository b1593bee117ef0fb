package util.auth9;

import util.auth7.AuthException;
import util.auth7.AuthSession;

/**
 * A storage session bound to a server id. Its backing is not in the tree, so authenticating a request fails
 * with an AuthException.
 */
public class AuthSessionImpl extends AuthSession {
    private static final String UNAVAILABLE = "Auth session not available";

    private String serverId;

    public String getServerId() {
        return serverId;
    }

    public byte[] authenticate(byte[] request) throws AuthException {
        throw new AuthException(UNAVAILABLE);
    }
}
