package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;

/**
 * Asked for the PIN of a token being provisioned with DSKPP when the server set it: the PIN the
 * server gave and the new one the user chooses.
 */
public interface DskppServerPinCallback {

	void onPinEntered(PinAuthInput serverPin, PinAuthInput newPin);

	void onPinEntryCancelled();

}
