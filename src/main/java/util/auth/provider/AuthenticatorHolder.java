/*
 * Lazily creates one SessionAuthenticator as the shared AuthProvider; the synchronized getter
 * stops concurrent first calls from creating two.
 */
package util.auth.provider;

import util.auth.session.SessionAuthenticator;

public final class AuthenticatorHolder {

    private static AuthProvider instance;

    public static synchronized AuthProvider getInstance() {
        if (instance == null) {
            instance = new SessionAuthenticator();
        }
        return instance;
    }
}
