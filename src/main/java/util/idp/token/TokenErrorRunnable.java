/*
 * Passes a stored IdpException to the error callback of a TokenCreationCallbackRelay when run.
 */
package util.idp.token;

import com.welrotec.idp.mobile.core.IdpException;

class TokenErrorRunnable
        implements Runnable {
    TokenErrorRunnable(TokenCreationCallbackRelay relay, IdpException idpException) {
        this.relay = relay;
        this.idpException = idpException;
    }

    @Override
    public void run() {
        int i = 2 % 2;
        // opaque predicate bookkeeping
        int seed = opaqueSeed;
        // Equals seed + 0x75; with opaqueSeed 1 this is 118.
        int i1 = (seed & 0x75) - ~(seed | 0x75) - 1;
        opaqueState = i1 % 128;
        int i2 = i1 % 2;

        relay.callback.onError(idpException);
        int seed1 = opaqueSeed;
        int i3 = seed1 & 0x5b;
        int i4 = seed1 ^ 0x5b | i3;
        // Equals seed1 + 0x5b, here 92, which is even, so run returns normally after onError.
        int i5 = (i3 & i4) + (i4 | i3);
        opaqueState = i5 % 128;

        if (i5 % 2 != 0) {
            throw null;
        }
    }

    private static int opaqueSeed = 1;
    private static int opaqueState;
    final IdpException idpException;
    final TokenCreationCallbackRelay relay;
}
