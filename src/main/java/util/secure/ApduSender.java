/*
 * Zero means success and returns; any other value, negative included, is thrown as
 * IdpStorageException(result, null), the only exception the code here raises. checkResult adds
 * nothing over send but a wider throws clause.
 */
package util.secure;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;

import util.auth.error.AuthException;

/** Turns the result code of a native SDK call into the SDK's exception. */
public final class ApduSender {

    private ApduSender() {
    }

    public static void send(int result) throws IdpStorageException, DeviceFingerprintException, PasswordManagerException {
        // Example: 0 returns, 7 throws.
        if (result != 0) {
            throw new IdpStorageException(result, null);
        }
    }

    public static void checkResult(int result) throws IdpStorageException, DeviceFingerprintException, PasswordManagerException, AuthException {
        send(result);
    }
}
