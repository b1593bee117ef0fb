/*
 * Reports fingerprint state from the platform FingerprintManager, fetched through the application
 * context on each call. Ready means sensor hardware is present. Active also needs at least one
 * enrolled fingerprint.
 */
package util.core.auth.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;

import util.auth.fingerprint.StatusFlags;

/** Fingerprint availability as the platform FingerprintManager reports it. */
public class FingerprintStatus extends StatusFlags {

    @Override
    public boolean isReady() {
        FingerprintManager manager = manager();
        return manager != null && manager.isHardwareDetected();
    }

    @Override
    public boolean isActive() {
        FingerprintManager manager = manager();
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    private static FingerprintManager manager() {
        Context context = ApplicationContextHolder.getContext();
        // With no stored context, or when the system offers no fingerprint service, the result is
        // null and both checks report false.
        return context != null ? (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE) : null;
    }
}
