package util.auth.sdk.api;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
