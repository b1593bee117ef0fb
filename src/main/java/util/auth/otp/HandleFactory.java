/*
 * Returns a new SecureAuthState on each call and stores stateA + 39 in stateB; that is 39, because
 * stateA is never written here.
 */
package util.auth.otp;

import util.auth.mobile.handle.SecureAuthState;

public class HandleFactory {
    private static int stateA;
    private static int stateB = 1;

    public SecureAuthState newAuthState() {
        SecureAuthState secureAuthState = new SecureAuthState();
        int i = stateA;
        stateB = (((i | 39) << 1) - (i ^ 39)) % 128;
        return secureAuthState;
    }
}
