package util.auth.api;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

/**
 * Unchecked exception based on {@link IdpRuntimeException}.
 */
public class AuthException extends IdpRuntimeException {

    /**
     * Constructor.
     */
    public AuthException() {
    }

    /**
     * Constructor with an exception cause and an error code.
     *
     * @param reason  The exception that caused this exception.
     * @param errorCode The string passed to the superclass together with the
     * cause.
     */
    public AuthException(final Throwable reason, final String errorCode) {
        super(reason, errorCode);
    }
}
