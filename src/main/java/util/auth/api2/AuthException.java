package util.auth.api2;

public class AuthException extends Exception {
    
    public AuthException() {
    
    }
    
    public AuthException(String message, Object... args) {
        this(null, message, args);
    }
    
    public AuthException(Throwable cause, String message, Object... args) {
        // The cause and the arguments are not applied to the message.
        super(String.format(message));
    }
}
