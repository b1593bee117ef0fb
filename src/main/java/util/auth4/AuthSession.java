package util.auth4;

import java.util.Map;

import util.auth.core.config.AuthSettings;

/** One request being built: its kind, settings and payload, the headers and body attached to it, and its session id. */
public class AuthSession {
    private final AuthEndpoint endpoint;
    private final AuthSettings settings;
    private final byte[] payload;
    private Map<String, String> headers;
    private byte[] body;
    private long sessionId;

    public AuthSession(AuthEndpoint endpoint, AuthSettings settings, byte[] payload) {
        this.endpoint = endpoint;
        this.settings = settings;
        this.payload = payload;
    }

    public void attach(Map<String, String> headers) {
        this.headers = headers;
    }

    public void attach(byte[] body) {
        this.body = body;
    }

    public long sessionId() {
        return sessionId;
    }
}
