/*
 * Gathers device services behind one object: random bytes, wall-clock time, detection calls with
 * fixed results, and a stored callback. DEFAULT and INSTANCE are two separate objects that share
 * one SecureRandom.
 */
package util.auth.error;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.SecurityDetectionService.DetectorResult;

import java.security.SecureRandom;
import java.util.List;

import util.memory3.CallbackRegistry;

public class Algorithm {
    public static final Algorithm DEFAULT = new Algorithm();
    public static final Algorithm INSTANCE = new Algorithm();
    public static int instance;

    /**
     * One static SecureRandom serves every instance of the class.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private int id;
    private CallbackRegistry.Listeners.Callback2 callback;

    public int fill(byte[] bytes) {
        // Overwrites the whole array in place and returns 0 in every case; an empty array is left
        // unchanged.
        RANDOM.nextBytes(bytes);
        return 0;
    }

    public int getId() {
        return id;
    }

    public long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public void prepare() {
    }

    /** Like scan, the root check runs natively: nothing is reported found. */
    public byte[] collectIndices(byte[] samples, String name, boolean strict) {
        return new byte[3];
    }

    public byte[] scan(boolean strict, byte[] ranks, List classes) throws IdpException {
        return new byte[3];
    }

    public DetectorResult detectHooking() {
        return DetectorResult.NEGATIVE;
    }

    public void reportFailure() {
    }

    public void register(CallbackRegistry.Listeners.Callback2 callback) {
        this.callback = callback;
    }
}
