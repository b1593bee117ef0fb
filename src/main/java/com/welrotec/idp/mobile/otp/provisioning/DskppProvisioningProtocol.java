package com.welrotec.idp.mobile.otp.provisioning;

/**
 * The DSKPP protocol version a provisioning speaks.
 */
public class DskppProvisioningProtocol {

	private final int version;

	public DskppProvisioningProtocol(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

}
