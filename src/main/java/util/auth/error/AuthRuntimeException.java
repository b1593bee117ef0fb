package util.auth.error;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

/**
 * Unchecked exception built on {@link IdpRuntimeException}.
 *
 */
public class AuthRuntimeException extends IdpRuntimeException {

    /**
     * Constructs a {@link AuthRuntimeException} with <code>null</code>
     * as its error message string.
     */
    public AuthRuntimeException() {
    }

    /**
     * Constructs a {@link AuthRuntimeException} with the specified
     * cause and detail message.
     *
     * @param message the detail message of this exception
     * @param cause   the cause of the runtime exception
     */
    public AuthRuntimeException(String message, Throwable cause) {
        super(cause, message);
    }

    /**
     * Constructs a {@link AuthRuntimeException} with the specified
     * detail message. A detail message is a String that describes
     * this particular exception.
     *
     * @param message the detail message
     */
    public AuthRuntimeException(String message) {
        super(message);
    }
}
