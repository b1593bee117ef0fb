package com.welrotec.idp.mobile.core.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The SDK's secure container: UTF-8 bytes in an array of its own, zeroed by {@link #wipe()}.
 */
public final class SecureBytes implements SecureString {

	private byte[] data;

	public SecureBytes(byte[] data, boolean wipeSource) {
		this.data = data.clone();
		if (wipeSource) {
			Arrays.fill(data, (byte) 0);
		}
	}

	public SecureBytes(String text) {
		this.data = text.getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public int length() {
		return data.length;
	}

	@Override
	public int stringLength() {
		return toString().length();
	}

	@Override
	public byte[] toByteArray() {
		return data.clone();
	}

	@Override
	public SecureString append(SecureString other) {
		byte[] tail = other.toByteArray();
		byte[] joined = Arrays.copyOf(data, data.length + tail.length);
		System.arraycopy(tail, 0, joined, data.length, tail.length);
		Arrays.fill(tail, (byte) 0);
		return new SecureBytes(joined, true);
	}

	@Override
	public SecureString clone() {
		return new SecureBytes(data, false);
	}

	@Override
	public void wipe() {
		Arrays.fill(data, (byte) 0);
		data = new byte[0];
	}

	@Override
	public String toString() {
		return new String(data, StandardCharsets.UTF_8);
	}

	/** The factory IdpCore hands out. */
	public static final class Factory implements SecureContainerFactory {

		@Override
		public SecureString fromString(String string) {
			return new SecureBytes(string);
		}

		@Override
		public SecureString fromString(String string, String obfuscationKey) {
			return new SecureBytes(string);
		}

		@Override
		public SecureString fromByteArray(byte[] byteArray, boolean wipeArray) {
			return new SecureBytes(byteArray, wipeArray);
		}

		@Override
		public SecureByteArray createByteArray(byte[] byteArray, boolean wipeArray) {
			return new SecureBytes(byteArray, wipeArray);
		}

	}

}
