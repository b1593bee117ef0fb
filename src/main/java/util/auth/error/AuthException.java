package util.auth.error;

import com.welrotec.idp.mobile.core.IdpException;

/**
 * Exception raised in the fixed domain 1010.
 *
 */
public class AuthException extends IdpException {

    public AuthException(int code, String msgId) {
        super(1010, code, msgId);
    }
}
