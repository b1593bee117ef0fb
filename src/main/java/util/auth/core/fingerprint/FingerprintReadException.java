package util.auth.core.fingerprint;

public class FingerprintReadException extends Exception {
    public FingerprintReadException(String message) {
        super(message);
    }
}
