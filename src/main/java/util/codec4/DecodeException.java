/*
 * Unchecked exception that ByteReader raises for bad lengths, tags or bit strings.
 */
package util.codec4;

public class DecodeException extends IllegalStateException {
    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
