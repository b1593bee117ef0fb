package util.auth.core.secure;

import util.auth.error.AuthException;

/** Turns the status code of a native call into an exception; 0 is success. */
public class StatusChecks {

    public static boolean check(int status) throws AuthException {
        if (status != 0) {
            throw new AuthException(status, null);
        }
        return true;
    }
}
