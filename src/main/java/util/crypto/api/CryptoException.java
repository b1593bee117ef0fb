package util.crypto.api;

/** A cipher service call failed. */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }
}
