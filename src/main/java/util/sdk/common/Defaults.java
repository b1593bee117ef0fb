package util.sdk.common;

import util.auth8.AuthFlags;
import util.auth8.AuthRequest;

/** Initial values of the dialog settings. */
public final class Defaults {
    public static final AuthRequest AUTH_REQUEST = AuthRequest.FREE;

    public static final AuthFlags AUTH_FLAGS = AuthFlags.DEFAULT;

    private Defaults() {
    }
}
