/*
 * A checked exception whose three constructors pass nothing, a message, or a message and a cause
 * up to Exception.
 */
package util.crypto2;

public class CryptoException extends Exception {
    public CryptoException() {
    }

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
