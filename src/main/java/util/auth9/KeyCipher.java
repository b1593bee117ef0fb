package util.auth9;

import util.auth.core.model.AuthSession;

/** The third protection mode AuthCodec hands out; its code is not in the tree, so it is a bare named session. */
public class KeyCipher extends AuthSession {
    private final String name;

    public KeyCipher(String name) {
        this.name = name;
    }
}
