/*
 * Checked exception with a message, and optionally an int code and an underlying cause; getCode
 * reads 0 when the one-argument constructor was used.
 */
package util.auth.core.fingerprint;

public class FingerprintReadException extends Exception {
    private int code;

    public FingerprintReadException(String message) {
        super(message);
    }

    public FingerprintReadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
