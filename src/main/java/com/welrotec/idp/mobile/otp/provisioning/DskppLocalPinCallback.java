package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;

/**
 * Asked for the PIN of a token being provisioned with DSKPP when the PIN is chosen on the device.
 */
public interface DskppLocalPinCallback {

	void onPinEntered(PinAuthInput pin);

	void onPinEntryCancelled();

}
