package util.auth7;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
