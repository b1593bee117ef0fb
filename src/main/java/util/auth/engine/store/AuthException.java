package util.auth.engine.store;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
