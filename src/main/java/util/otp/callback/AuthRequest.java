package util.otp.callback;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.otp.Token;

/**
 * The token manager a {@link TokenCreationListener} reports to: it makes the token object for a
 * created token's name, with the token's extra data when there is any.
 */
public abstract class AuthRequest {

    public abstract Token getToken(String name) throws IdpException;

    public abstract Token getToken(String name, byte[] data) throws IdpException;
}
