package com.welrotec.idp.mobile.otp.devicefingerprint;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

/**
 * How a new token is bound to the device: to the data of the source, and whether reading the
 * token with other data fails.
 */
public class DeviceFingerprintTokenPolicy {

	private final boolean failIfInvalid;
	private final DeviceFingerprintSource deviceFingerprintSource;

	public DeviceFingerprintTokenPolicy(boolean failIfInvalid, DeviceFingerprintSource deviceFingerprintSource) {
		this.failIfInvalid = failIfInvalid;
		this.deviceFingerprintSource = deviceFingerprintSource;
	}

	public boolean isFailIfInvalid() {
		return failIfInvalid;
	}

	public DeviceFingerprintSource getDeviceFingerprintSource() {
		return deviceFingerprintSource;
	}

}
