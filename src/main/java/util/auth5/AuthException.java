/*
 * Checked exception carrying an integer code beside its message; the message-only constructor sets
 * the code to 0.
 */
package util.auth5;

public class AuthException extends Exception {
    private final int code;

    public AuthException(String message) {
        super(message);
        this.code = 0;
    }

    public AuthException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Wraps a cause under a code; the message then comes from the cause.
     */
    public AuthException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
