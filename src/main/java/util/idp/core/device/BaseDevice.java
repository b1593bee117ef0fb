package util.idp.core.device;

import com.welrotec.idp.mobile.core.IdpStorageException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;

import util.a.y.storage.ResultHolder;
import util.a.y.storage.TokenHandle;
import util.auth.error.AuthException;
import util.auth2.KeyHandle;

/** Base of the OTP devices: the token's handles, the device settings and the key handle made from them. */
public abstract class BaseDevice {

    protected TokenHandle AuthInput;
    protected ResultHolder AuthMode;
    protected Object values;
    protected KeyHandle AuthResultCode;

    protected BaseDevice(DeviceContext ctx, Object settings) {
        this.AuthInput = ctx.getTokenHandle();
        this.AuthMode = ctx.getResultHolder();
        this.values = settings;
    }

    /** Builds the device's working state from its key handle. */
    public abstract void AuthMode();

    /** Makes sure the key handle and the working state exist before use. */
    public abstract void AuthInput() throws IdpStorageException, PasswordManagerException, DeviceFingerprintException, AuthException;
}
