/*
 * Checked exception with a message and an integer code, which is 0 unless given.
 */
package util.auth7;

public class AuthException extends Exception {
    private final int code;

    public AuthException(String message) {
        super(message);
        this.code = 0;
    }

    public AuthException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
