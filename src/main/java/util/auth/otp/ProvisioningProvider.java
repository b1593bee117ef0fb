/*
 * Declares a single source of provisioning ProtocolMessage values. Its provide call can fail with
 * network, storage, password manager, device fingerprint, provisioning or authentication errors.
 */
package util.auth.otp;

import com.welrotec.idp.mobile.core.IdpNetworkException;
import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.otp.provisioning.IdpProvisioningException;

import util.auth.error.AuthException;

public interface ProvisioningProvider {
    ProtocolMessage provide() throws IdpNetworkException, IdpStorageException, PasswordManagerException, DeviceFingerprintException, IdpProvisioningException, AuthException;
}
