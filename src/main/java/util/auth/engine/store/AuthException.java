/*
 * Checked exception with a message and an int code read through getCode.
 */
package util.auth.engine.store;

public class AuthException extends Exception {
    private int code;

    public AuthException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }
}
