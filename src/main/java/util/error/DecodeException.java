/*
 * Checked exception type that carries a message and, optionally, the Throwable that caused it.
 */
package util.error;

public class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
