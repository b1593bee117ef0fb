package util.auth.sdk.client;

import util.auth.sdk.api.AuthFlow;
import util.auth.sdk.config.AuthSettings;

/** The client's AuthFlow for one set of settings. */
public class AuthFlowImpl extends AuthFlow {

    private final AuthSettings settings;
    private final AuthClient client;

    public AuthFlowImpl(AuthSettings settings, AuthClient client) {
        this.settings = settings;
        this.client = client;
    }
}
