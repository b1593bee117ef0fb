/*
 * Fingerprint auth input bound to one UUID; isFor matches an authenticatable whose UUID is equal.
 */
package util.auth.fingerprint;

import com.welrotec.idp.mobile.authentication.Authenticatable;
import com.welrotec.idp.mobile.authentication.mode.biofingerprint.BioFingerprintAuthInput;

public class AuthToken implements BioFingerprintAuthInput {
    private final String uuid;
    private byte[] secret;

    public AuthToken(String uuid) {
        this.uuid = uuid;
    }

    public void setSecret(byte[] secret) {
        this.secret = secret;
    }

    @Override
    public boolean isFor(Authenticatable other) {
        // A null argument yields false rather than a NullPointerException.
        return other != null && uuid.equals(other.getUUID());
    }
}
