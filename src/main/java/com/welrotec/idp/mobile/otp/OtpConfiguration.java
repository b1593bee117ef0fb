package com.welrotec.idp.mobile.otp;

import com.welrotec.idp.mobile.core.IdpConfiguration;

/**
 * Configuration of the OTP module.
 */
public class OtpConfiguration implements IdpConfiguration {

	private OtpConfiguration() {
	}

	public static class Builder {

		public OtpConfiguration build() {
			return new OtpConfiguration();
		}

	}

}
