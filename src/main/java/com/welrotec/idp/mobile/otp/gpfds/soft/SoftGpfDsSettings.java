package com.welrotec.idp.mobile.otp.gpfds.soft;

/**
 * Settings of a software GPF dynamic signature device.
 */
public interface SoftGpfDsSettings {

	void setMinimumOtpLength(int minimumOtpLength);

}
