/*
 * Checked exception that carries nothing but its message.
 */
package util.auth.common.check;

public class ServiceCheckException extends Exception {
    public ServiceCheckException(String message) {
        super(message);
    }
}
