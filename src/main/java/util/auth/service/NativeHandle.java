/*
 * Wraps a native pointer as an AuthSession by passing it to the parent constructor. That
 * constructor may throw storage, password manager or device fingerprint exceptions.
 */
package util.auth.service;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.sun.jna.Pointer;

import util.crypto.AuthSession;

public class NativeHandle extends AuthSession {
    public NativeHandle(Pointer pointer) throws IdpStorageException, PasswordManagerException, DeviceFingerprintException {
        super(pointer);
    }
}
