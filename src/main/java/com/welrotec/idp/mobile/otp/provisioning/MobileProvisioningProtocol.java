package com.welrotec.idp.mobile.otp.provisioning;

/**
 * Versions of the mobile provisioning protocol spoken with the EPS server.
 */
public enum MobileProvisioningProtocol {
	PROVISIONING_PROTOCOL_V3,
	PROVISIONING_PROTOCOL_V5
}
