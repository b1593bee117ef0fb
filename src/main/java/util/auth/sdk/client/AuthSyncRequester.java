package util.auth.sdk.client;

import util.auth.sdk.config.AuthSettings;

/** The requester an auth client uses for synchronous calls. */
public class AuthSyncRequester extends AuthRequester {

    private final AuthSettings settings;
    private final AuthClient client;

    public AuthSyncRequester(AuthSettings settings, AuthClient client) {
        this.settings = settings;
        this.client = client;
    }
}
