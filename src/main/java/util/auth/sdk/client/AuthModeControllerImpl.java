/*
 * Binds an AuthHandler to the settings and client given at construction, both held in final fields
 * that stay fixed for the object's life.
 */
package util.auth.sdk.client;

import util.auth.sdk.api.AuthHandler;
import util.auth.sdk.config.AuthSettings;

/** The client's AuthHandler for one set of settings. */
public class AuthModeControllerImpl extends AuthHandler {

    private final AuthSettings settings;
    private final AuthClient client;

    public AuthModeControllerImpl(AuthSettings settings, AuthClient client) {
        this.settings = settings;
        this.client = client;
    }
}
