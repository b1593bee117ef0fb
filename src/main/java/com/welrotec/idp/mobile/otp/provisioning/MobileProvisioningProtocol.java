package com.welrotec.idp.mobile.otp.provisioning;

/**
 * Versions of the mobile provisioning protocol spoken with the EPS server.
 */
public enum MobileProvisioningProtocol {
	PROVISIONING_PROTOCOL_V1(1),
	PROVISIONING_PROTOCOL_V2(2),
	PROVISIONING_PROTOCOL_V3(3),
	PROVISIONING_PROTOCOL_V5(5);

	private final int version;

	MobileProvisioningProtocol(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}
}
