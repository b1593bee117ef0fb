package com.welrotec.idp.mobile.otp.oath;

import com.welrotec.idp.mobile.otp.oath.soft.SoftOathDevice;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathSettings;
import com.welrotec.idp.mobile.otp.oath.soft.SoftOathToken;

/**
 * Creates OATH settings and devices.
 */
public class OathFactory {

	OathFactory() {
	}

	public SoftOathSettings createSoftOathSettings() {
		return new SoftOathSettings();
	}

	/**
	 * @param token a token from this SDK's token manager
	 */
	public OathDevice createSoftOathDevice(OathToken token, SoftOathSettings settings) {
		return new SoftOathDevice((SoftOathToken) token, settings);
	}

}
