/*
 * Keeps text as a char array so that wipe can overwrite it with zero characters.
 */
package util.auth.fingerprint;

import java.util.Arrays;

public class SensitiveString {
    private final char[] value;

    public SensitiveString(String value) {
        this.value = value.toCharArray();
    }

    public void wipe() {
        Arrays.fill(value, '\0');
    }
}
