/*
 * Delivers a stored AuthResponse to an OobUnregistrationCallback each time it is run; the
 * CallbackBridge is kept in a field beside them.
 */
package util.idp.registration;

import com.welrotec.idp.mobile.oob.registration.OobUnregistrationCallback;

import util.auth.AuthResponse;

class UnregistrationRunnable
        implements Runnable {

    UnregistrationRunnable(CallbackBridge callbackBridge, OobUnregistrationCallback oobUnregistrationCallback, AuthResponse authResponse) {
        this.bridge = callbackBridge;
        this.oobUnregistrationCallback = oobUnregistrationCallback;
        this.authResponse = authResponse;
    }

    @Override
    public void run() {
        int i = 2 % 2;
        // opaque predicate bookkeeping
        int seed = opaqueSeed;
        // Equals seed + 0x17; with opaqueSeed 1 this is 24, so i2 is 0 and run ends right after
        // the callback. opaqueSeed is never reassigned in this class, so every run computes the
        // same values.
        int i1 = (seed & ~0x17 | ~seed & 0x17) + ((seed & 0x17) << 1);
        opaqueState = i1 % 128;
        int i2 = i1 % 2;

        oobUnregistrationCallback.onOobUnregistrationResponse(authResponse);

        if (i2 != 0) {
            ((UnregistrationRunnable) null).superHashCode();
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

    private static int opaqueSeed = 1;

    private static int opaqueState;

    final AuthResponse authResponse;

    final CallbackBridge bridge;

    final OobUnregistrationCallback oobUnregistrationCallback;
}
