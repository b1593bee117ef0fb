package com.welrotec.idp.mobile.core.devicefingerprint;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * The data a token is bound to. Only the application's custom data is read: it is what the app
 * hands again to TokenManager.getToken, so the binding can be checked there.
 */
public class DeviceFingerprintSource {

	public enum Type {
		SOFT,
		SERVICE,
		HARDWARE_KEY
	}

	/** No custom data. */
	public static final DeviceFingerprintSource DEFAULT = new DeviceFingerprintSource(null, Type.SOFT);

	private final byte[] customData;
	private final EnumSet<Type> types = EnumSet.noneOf(Type.class);

	public DeviceFingerprintSource(byte[] customData, Type... types) {
		this.customData = customData != null ? customData.clone() : new byte[0];
		this.types.addAll(Arrays.asList(types));
	}

	/** Whether the source was made with the given type. */
	public boolean isActive(Type type) {
		return types.contains(type);
	}

	public byte[] getCustomData() {
		return customData.clone();
	}

}
