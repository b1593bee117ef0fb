/*
 * Checked exception carrying only a message, with no cause or code.
 */
package util.auth.common.errors;

public class SecureStoreException extends Exception {
    public SecureStoreException(String message) {
        super(message);
    }
}
