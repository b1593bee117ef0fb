/*
 * Checked exception that carries only its message.
 */
package util.auth.core.error;

public class CredentialException extends Exception {
    public CredentialException(String message) {
        super(message);
    }
}
