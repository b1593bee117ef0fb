/*
 * Checked exception that carries only a message, with no cause or code.
 */
package util.auth.error;

public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
