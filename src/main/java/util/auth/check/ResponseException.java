/*
 * Checked exception with a message and an int error code that reads 0 unless the two-argument
 * constructor set it.
 */
package util.auth.check;

public class ResponseException extends Exception {
    private int errorCode;

    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
