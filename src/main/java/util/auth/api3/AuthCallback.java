/*
 * Lets callers unregister a string-keyed entry or ask whether it is registered.
 */
package util.auth.api3;

import com.welrotec.idp.mobile.authentication.IdpAuthException;

public interface AuthCallback {
    void unregister(String value) throws IdpAuthException;

    boolean isRegistered(String value) throws IdpAuthException;
}
