/*
 * Passes a created Token and its Map to the success callback of a TokenCreationCallbackRelay when
 * run.
 */
package util.idp.token;

import com.welrotec.idp.mobile.otp.Token;
import com.welrotec.idp.mobile.otp.TokenManager;

import java.util.Map;

class TokenCreatedRunnable
        implements Runnable {

    final Token token;

    final Map map;

    TokenCreatedRunnable(TokenCreationCallbackRelay relay, Token token, Map map) {
        this.relay = relay;
        this.token = token;
        this.map = map;
    }

    @Override
    public void run() {
        int i = 2 % 2;
        // opaque predicate bookkeeping
        int i1 = opaqueSeed + 33;
        opaqueState = i1 % 128;
        int i2 = i1 % 2;

        // The callback is read from the relay at run time, not when the Runnable is built.
        TokenManager.TokenCreationCallback callback = relay.callback;
        if (i2 != 0) {
            callback.onSuccess(token, map);
            int i3 = 41 / 0;
            return;
        }
        callback.onSuccess(token, map);
    }

    private static int opaqueSeed = 1;

    private static int opaqueState;

    final TokenCreationCallbackRelay relay;
}
