package util.auth.core.service;

import util.auth.api2.AuthClient;
import util.auth.api2.AuthHandler;
import util.auth.api2.AuthService2;
import util.auth.core.config.AuthSettings;

/** Hands an auth session its registration handler, messaging client and service for one set of settings. */
public class AuthServiceProvider {

    private final AuthSettings settings;
    private AuthHandler handler;
    private AuthClient client;
    private AuthService2 service;

    public AuthServiceProvider(AuthSettings settings) {
        this.settings = settings;
    }

    public AuthHandler getHandler() {
        return handler;
    }

    public AuthClient getClient() {
        return client;
    }

    public AuthService2 getService() {
        return service;
    }

    public void release() {
        handler = null;
        client = null;
        service = null;
    }
}
