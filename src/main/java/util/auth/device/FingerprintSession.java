/*
 * Reads a device fingerprint lazily and caches it until release; forUpdate and duration are fixed
 * at construction.
 */
package util.auth.device;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

import java.util.Arrays;

/** A fingerprint read that is kept until released, optionally for an update lasting a given time. */
public class FingerprintSession extends FingerprintChannel {

    private final boolean forUpdate;
    private final int duration;

    public FingerprintSession(DeviceFingerprintSource source) {
        this(source, false, 0);
    }

    public FingerprintSession(DeviceFingerprintSource source, boolean forUpdate, int duration) {
        this.source = FingerprintSourceMapper.mapFingerprints(source);
        this.forUpdate = forUpdate;
        this.duration = duration;
    }

    public byte[] getFingerprint() throws DeviceFingerprintException {
        if (data == null) {
            // Read only on the first call or after release; if the read throws, data stays null
            // and the next call tries again.
            data = new FingerprintSourceMapper(source).getFingerprint();
        }
        // Callers get a copy, so wiping or changing it leaves the cache intact.
        return data.clone();
    }

    public void release() {
        if (data != null) {
            // Zeroes the cached bytes before dropping them.
            Arrays.fill(data, (byte) 0);
            data = null;
        }
    }
}
