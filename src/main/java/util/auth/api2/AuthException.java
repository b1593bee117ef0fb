package util.auth.api2;

public class AuthException extends Exception {
    
    public AuthException() {
    
    }
    
    public AuthException(String message, Object... args) {
        this(null, message, args);
    }
    
    public AuthException(Throwable cause, String message, Object... args) {
        // The arguments, if any, are applied to the message, and the cause is attached.
        super(args.length == 0 ? message : String.format(message, args), cause);
    }
}
