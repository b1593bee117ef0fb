/*
 * Unchecked exception with a message and optional cause, subclassing IllegalStateException.
 */
package util.codec4;

public class EncodingException extends IllegalStateException {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
