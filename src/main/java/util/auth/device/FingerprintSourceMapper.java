package util.auth.device;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

import java.io.IOException;

/** Reads the fingerprint of a device fingerprint source in one go. */
public class FingerprintSourceMapper extends FingerprintChannel {

    public FingerprintSourceMapper(DeviceFingerprintSource source) throws DeviceFingerprintException {
        this.source = mapFingerprints(source);
        try {
            verifySoft();
            loadCustomData();
        } catch (IOException e) {
            throw new DeviceFingerprintException(3102, e, String.valueOf(e.getMessage()));
        }
        refreshHardwareKey();
        data = this.source.getCustomData();
    }

    /** A missing source stands for the default one, which has no custom data. */
    public static DeviceFingerprintSource mapFingerprints(DeviceFingerprintSource source) {
        return source != null ? source : DeviceFingerprintSource.DEFAULT;
    }

    public String getSourceId() {
        return describe();
    }

    public byte[] getFingerprint() {
        validate();
        return getData();
    }
}
