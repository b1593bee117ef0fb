package util.auth.core.error;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
