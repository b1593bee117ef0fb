/*
 * Checked exception that passes its message and cause unchanged to Exception.
 */
package util.cipher6;

public class RsaException extends Exception {
    public RsaException(String message, Throwable cause) {
        super(message, cause);
    }
}
