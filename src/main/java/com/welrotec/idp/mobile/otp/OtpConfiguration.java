package com.welrotec.idp.mobile.otp;

import com.welrotec.idp.mobile.core.IdpConfiguration;

/**
 * Configuration of the OTP module.
 */
public class OtpConfiguration implements IdpConfiguration {

	/** What the OTP module does on a rooted device. */
	public enum TokenRootPolicy {
		IGNORE,
		REMOVE_TOKEN,
		REMOVE_ALL_TOKENS
	}

	protected OtpConfiguration() {
	}

	public static class Builder {

		public OtpConfiguration build() {
			return new OtpConfiguration();
		}

	}

}
