/*
 * Checked exception that carries a numeric error code beside its message; getDetail returns that
 * same message.
 */
package util.auth.core.parser;

public class LoadException extends Exception {
    private final int errorCode;

    public LoadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDetail() {
        return getMessage();
    }
}
