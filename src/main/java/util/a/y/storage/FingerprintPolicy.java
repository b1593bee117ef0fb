package util.a.y.storage;

import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;

// The device-fingerprint policy of a token being provisioned, with the protocol version it is
// provisioned under and the access code the Provisioner sets once the user gives it.
public class FingerprintPolicy {
    private final DeviceFingerprintTokenPolicy policy;
    private final int version;
    private String accessCode;

    public FingerprintPolicy(DeviceFingerprintTokenPolicy policy, int version) {
        this.policy = policy;
        this.version = version;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }
}
