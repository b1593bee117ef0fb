package com.welrotec.idp.mobile.core.devicefingerprint;

/**
 * The data a token is bound to. Only the application's custom data is read: it is what the app
 * hands again to TokenManager.getToken, so the binding can be checked there.
 */
public class DeviceFingerprintSource {

	public enum Type {
		SOFT,
		SERVICE
	}

	private final byte[] customData;

	public DeviceFingerprintSource(byte[] customData, Type... types) {
		this.customData = customData != null ? customData.clone() : new byte[0];
	}

	public byte[] getCustomData() {
		return customData.clone();
	}

}
