package util.auth.sdk.client;

import util.auth.sdk.api.AuthService;
import util.auth.sdk.config.AuthSettings;

/** The client's AuthService for one set of settings. */
public class AuthServiceImpl extends AuthService {

    private final AuthSettings settings;
    private final AuthClient client;

    public AuthServiceImpl(AuthSettings settings, AuthClient client) {
        this.settings = settings;
        this.client = client;
    }
}
