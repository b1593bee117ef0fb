package util.cas.core.params;

import java.security.Key;

/**
 * A key handed to a payload cipher.
 */
public class CipherKey {
    private final Key key;

    public CipherKey(Key key) {
        this.key = key;
    }

    public final Key getKey() {
        return key;
    }
}
