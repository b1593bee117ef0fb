/*
 * Extends AuthMode with activation that takes an AuthInput, deactivation by string, and a way to
 * obtain an AuthCallback.
 */
package util.auth.api3;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.authentication.AuthMode;
import com.welrotec.idp.mobile.authentication.IdpAuthException;

public interface AuthModeHandler extends AuthMode {
    AuthCallback asCallback();

    void deactivate(String value) throws IdpAuthException;

    void activate(String value, AuthInput authInput) throws IdpAuthException;
}
