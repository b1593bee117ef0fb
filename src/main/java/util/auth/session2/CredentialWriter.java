/*
 * Single-method contract for storing a byte array as the record of a given credential.
 */
package util.auth.session2;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;

import util.auth.core.error.CredentialException;

/**
 * Writes the record for a credential.
 */
public interface CredentialWriter {
    /**
     * Failure surfaces as one of the four declared exception types.
     */
    void write(Credential credential, byte[] data) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, CredentialException;
}
