package util.cas.core.cipher;

/**
 * Thrown when a payload cannot be enciphered with the given key.
 */
public class CipherDataException extends Exception {

    public CipherDataException(Throwable cause) {
        super(cause);
    }
}
