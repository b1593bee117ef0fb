package com.welrotec.idp.mobile.otp.provisioning;

import com.welrotec.idp.mobile.core.IdpException;

import java.util.Map;

/**
 * What a token is provisioned from. {@link EpsConfigurationBuilder} makes the one for an EPS
 * server.
 */
public abstract class ProvisioningConfiguration {

	/** Fields of the server's answer: the token's HMAC key (hex) and its initial PIN. */
	public static final String SECRET = "secret";
	public static final String PIN = "pin";

	private final int protocolVersion;

	protected ProvisioningConfiguration(int protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public int getProtocolVersion() {
		return protocolVersion;
	}

	/**
	 * Runs the provisioning exchange for a token named tokenName and returns the server's
	 * answer, which holds at least {@link #SECRET} and {@link #PIN}.
	 */
	public abstract Map<String, String> provision(String tokenName) throws IdpException;

}
