/*
 * Lazily creates a single DefaultAuthenticator; synchronization keeps concurrent first calls from
 * building two instances.
 */
package util.auth.api;

import util.auth.impl.DefaultAuthenticator;

public final class AuthFactory {

    private static Authenticator instance;

    public static synchronized Authenticator getInstance() {
        if (instance == null) {
            instance = new DefaultAuthenticator();
        }
        return instance;
    }
}
