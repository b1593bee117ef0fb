package util.auth.sdk.api;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }

    /** The message with its {0}-style placeholders filled from the arguments. */
    public AuthException(String message, Object[] messageArgs) {
        super(java.text.MessageFormat.format(message, messageArgs));
    }
}
