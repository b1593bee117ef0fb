package util.auth.core.result;

import util.auth.error.AuthException;

/** Turns the result code of a native token session call into the SDK's exception. */
public final class ResultChecker {

    private ResultChecker() {
    }

    public static void check(int result) throws AuthException {
        if (result != 0) {
            throw new AuthException(result, null);
        }
    }
}
