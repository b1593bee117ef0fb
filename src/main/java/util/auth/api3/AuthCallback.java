package util.auth.api3;

import com.welrotec.idp.mobile.authentication.IdpAuthException;

public interface AuthCallback {
    void handle(String value) throws IdpAuthException;

    boolean verify(String value) throws IdpAuthException;
}
