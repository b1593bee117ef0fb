/*
 * Receives a pair of PIN inputs from the provisioning library, keeps them as AuthInputData, and
 * wakes a waiting thread through an optional Semaphore. onPinEntered checks both inputs, stores
 * them and then releases the semaphore. onPinEntryCancelled wipes whatever was stored and also
 * releases the semaphore, so a waiter is woken in both cases. Once woken, the waiter reads copies
 * through takeFirst and takeSecond, which return null for a pin that was never stored.
 */
package util.auth.otp;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.otp.provisioning.DskppServerPinCallback;

import java.util.concurrent.Semaphore;

import util.auth.session.AuthInputData;
import util.secure.ArgChecks;

class PinCallbackHandler implements DskppServerPinCallback {
    private static int stateA = 1;
    private static int stateB;
    private AuthInputData firstPin;
    private final Semaphore semaphore;
    private AuthInputData secondPin;

    /**
     * With no semaphore, releaseSemaphore skips the release, so no waiting thread is woken.
     */
    PinCallbackHandler() {
        this.semaphore = null;
    }

    PinCallbackHandler(Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    @Override
    public void onPinEntered(PinAuthInput primary, PinAuthInput secondary) {
        // (x ^ 43) + ((x & 43) << 1) is x + 43, so stateB becomes stateA + 43 modulo 128.
        stateB = ((stateA ^ 43) + ((stateA & 43) << 1)) % 128;
        ArgChecks.requireNotNull(primary);
        ArgChecks.requireNotNull(secondary);
        // Both pins are stored before the release, so the woken thread already sees them.
        this.firstPin = new AuthInputData(primary);
        this.secondPin = new AuthInputData(secondary);
        releaseSemaphore();
        int next = ((stateB | 65) << 1) - (stateB ^ 65);
        stateA = next % 128;
        if (next % 2 == 0) {
            ((PinCallbackHandler) null).superHashCode();
            throw null;
        }
    }

    @Override
    public void onPinEntryCancelled() {
        int next = (stateA ^ 51) + ((stateA & 51) << 1);
        stateB = next % 128;
        if (next % 2 != 0) {
            wipeAll();
            releaseSemaphore();
            throw null;
        }
        // The wipe comes before the release, so a waiter woken by a cancel cannot copy pins that
        // are still intact.
        wipeAll();
        releaseSemaphore();
    }

    private void releaseSemaphore() {
        int current = stateB;
        stateA = (current + 43) % 128;
        if (this.semaphore != null) {
            // ((x | 76) << 1) - (x ^ 76) is x + 76, so next is current + 75.
            int next = ((current | 76) << 1) - (current ^ 76) - 1;
            stateA = next % 128;
            int parity = next % 2;
            this.semaphore.release();
            if (parity == 0) {
                int trap = 78 / 0;
            }
            stateB = ((stateA ^ 63) + ((stateA & 63) << 1)) % 128;
        }
        stateA = (stateB + 15) % 128;
    }

    AuthInputData takeFirst() {
        AuthInputData authInputData;
        int current = stateB;
        stateA = ((current ^ 21) + ((current & 21) << 1)) % 128;
        if (this.firstPin == null) {
            stateA = ((97 & current) + (97 | current)) % 128;
            stateA = (((current | 49) << 1) - (current ^ 49)) % 128;
            authInputData = null;
        } else {
            AuthInputData pin = this.firstPin;
            // Callers receive a copy, so wiping what they get leaves the stored pin untouched, and
            // wipeAll still acts on the original.
            authInputData = pin.copy();
            stateB = ((stateA ^ 77) + ((stateA & 77) << 1)) % 128;
        }
        int next = (stateB & 5) + (stateB | 5);
        stateA = next % 128;
        if (next % 2 == 0) {
            int trap = 29 / 0;
        }
        return authInputData;
    }

    AuthInputData takeSecond() {
        AuthInputData authInputData;
        int reduced = (((stateB | 29) << 1) - (stateB ^ 29)) % 128;
        stateA = reduced;
        if (this.secondPin == null) {
            reduced += 23;
            stateB = reduced % 128;
            if (reduced % 2 != 0) {
                int trap = 83 / 0;
            }
            authInputData = null;
        } else {
            AuthInputData pin = this.secondPin;
            authInputData = pin.copy();
            stateB = (((stateA | 79) << 1) - (stateA ^ 79)) % 128;
        }
        stateA = (((stateB | 39) << 1) - (39 ^ stateB)) % 128;
        return authInputData;
    }

    /**
     * The fields are wiped in place and not set to null, so later takeFirst and takeSecond calls
     * still copy the wiped objects instead of returning null.
     */
    public void wipeAll() {
        int entry = stateB + 27;
        stateA = entry % 128;
        if (entry % 2 == 0) {
            ((PinCallbackHandler) null).superHashCode();
            throw null;
        }
        if (this.firstPin != null) {
            this.firstPin.wipe();
            stateA = (((stateB | 85) << 1) - (85 ^ stateB)) % 128;
        }
        if (this.secondPin != null) {
            stateA = (((stateB & 6) + (6 | stateB)) - 1) % 128;
            this.secondPin.wipe();
            stateB = (stateA + 21) % 128;
        }
        int exit = stateB + 51;
        stateA = exit % 128;
        if (exit % 2 == 0) {
            throw null;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
