package util.auth9;

import util.auth.core.model.AuthSession;

public class AuthBase extends AuthSession {
    private final String name;

    public AuthBase(String name) {
        this.name = name;
    }
}
