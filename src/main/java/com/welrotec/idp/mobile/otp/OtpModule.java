package com.welrotec.idp.mobile.otp;

import com.welrotec.idp.mobile.core.IdpCore;

/**
 * The OTP module; the OATH service is created from it.
 */
public final class OtpModule {

	private final IdpCore core;

	private OtpModule(IdpCore core) {
		this.core = core;
	}

	/**
	 * @throws com.welrotec.idp.mobile.core.ActivationException if IdpCore is not configured with
	 *         an OtpConfiguration
	 */
	public static OtpModule create() {
		IdpCore core = IdpCore.getInstance();
		core.getConfiguration(OtpConfiguration.class);
		return new OtpModule(core);
	}

	public IdpCore getCore() {
		return core;
	}

}
