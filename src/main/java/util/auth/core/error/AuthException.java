/*
 * Checked exception with a message and an optional int code, left at 0 by the one-argument
 * constructor.
 */
package util.auth.core.error;

public class AuthException extends Exception {
    private int code;

    public AuthException(String message) {
        super(message);
    }

    public AuthException(int code, String message) {
        super(message);
        this.code = code;
    }
}
