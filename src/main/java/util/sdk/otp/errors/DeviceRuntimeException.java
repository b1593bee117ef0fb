package util.sdk.otp.errors;

import com.welrotec.idp.mobile.core.IdpRuntimeException;

// A token operation reached a state the device code does not support.
public class DeviceRuntimeException extends IdpRuntimeException {

    public DeviceRuntimeException(String message, Object... args) {
        super(args.length == 0 ? message : String.format(message, args));
    }
}
