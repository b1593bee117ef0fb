package util.auth5;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
