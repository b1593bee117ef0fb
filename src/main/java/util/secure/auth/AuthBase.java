package util.secure.auth;

import java.util.Hashtable;

/** Base of the auth mode settings: the named values handed to it. */
abstract class AuthBase {
    private final Hashtable<String, String> values = new Hashtable<String, String>();

    protected void applyAuth(String name, String value) {
        values.put(name, value);
    }
}
