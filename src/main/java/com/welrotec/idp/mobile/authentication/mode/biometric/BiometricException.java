package com.welrotec.idp.mobile.authentication.mode.biometric;

import com.welrotec.idp.mobile.authentication.IdpAuthException;

/**
 * BiometricAuth related exceptions.
 *
 */
public class BiometricException extends IdpAuthException {

    private Exception cause;

    /**
     * Sets up this BiometricException with the given error code and a
     * description of the error.
     *
     * @param errorCode The error code for this exception.
     * @param errorMessage The message describing the error.
     */
    public BiometricException(int aid, int errorCode, String errorMessage) {
        super(errorCode, errorMessage, new Object[]{aid});
        cause = null;
    }

    /**
     * This gets the cause of this exception if the cause is set, otherwise null
     * is returned.
     *
     * @return The Exception that caused this error, or null, if the cause has
     * not been set.
     */
    public Exception getException() {
        return cause;
    }

    /**
     * This sets the cause of this exception.
     *
     * @param cause The Exception that caused this error.
     */
    public void setException(Exception cause) {
        this.cause = cause;
    }
}
