package util.auth.oath;

import util.crypto.AuthSession;

/** The token an OATH device works for, by its native handle. */
public class Logger {

    private final AuthSession descriptor;

    public Logger(AuthSession descriptor) {
        this.descriptor = descriptor;
    }

    public AuthSession getDescriptor() {
        return descriptor;
    }
}
