package util.base;

/**
 * Thrown when a cipher cannot process its input, for example when an authentication tag does not match.
 */
public class CipherException extends Exception {

    public CipherException(Throwable cause) {
        super(cause);
    }
}
