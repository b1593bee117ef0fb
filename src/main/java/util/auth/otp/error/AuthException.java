/*
 * A checked exception that carries only a message string.
 */
package util.auth.otp.error;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
