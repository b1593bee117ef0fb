package com.welrotec.idp.mobile.otp.devicefingerprint;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;

/**
 * How a new token is bound to the device: to the data of the source, and whether reading the
 * token with other data fails.
 */
public class DeviceFingerprintTokenPolicy {

	/** Bound to no custom data, and read whatever data is given. */
	public static final DeviceFingerprintTokenPolicy DEFAULT = new DeviceFingerprintTokenPolicy(false, DeviceFingerprintSource.DEFAULT);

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
