/*
 * Holds the root policy, TLS settings and device fingerprint source for OOB setup; all three are
 * set once in the constructor and then only read through the getters. The fingerprint source goes
 * through FingerprintSourceMapper before it is stored, so getFingerprintSource can return a
 * different value from the one the caller passed in.
 */
package util.auth;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.core.net.TlsConfiguration;
import com.welrotec.idp.mobile.oob.OobConfiguration;

import util.auth.device.FingerprintSourceMapper;

/**
 * Extension of OobConfiguration that maps the device fingerprint source.
 */
public class OobRootConfiguration extends OobConfiguration {
    /**
     * The IGNORE and DEFAULT starting values are always replaced by what the constructor receives,
     * even when that is null.
     */
    private OobRootPolicy policy = OobRootPolicy.IGNORE;
    private DeviceFingerprintSource fingerprintSource = DeviceFingerprintSource.DEFAULT;
    private TlsConfiguration tlsConfiguration;

    public OobRootConfiguration(OobRootPolicy policy,
                                TlsConfiguration tlsConfiguration,
                                DeviceFingerprintSource fingerprintSource) {
        new TlsConfiguration();
        this.policy = policy;
        this.tlsConfiguration = tlsConfiguration;

        this.fingerprintSource = FingerprintSourceMapper.mapFingerprints(fingerprintSource);


    }

    public OobRootPolicy getRootPolicy() {
        return policy;
    }

    public DeviceFingerprintSource getFingerprintSource() {
        return fingerprintSource;
    }

    public TlsConfiguration getTlsConfiguration() {
        return tlsConfiguration;
    }
}
