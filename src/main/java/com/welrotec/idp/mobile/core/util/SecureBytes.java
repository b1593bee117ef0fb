package com.welrotec.idp.mobile.core.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The SDK's secure container: UTF-8 bytes in an array of its own, zeroed by {@link #wipe()}.
 * util.secure.SecureStringImpl, which SecureStringFactory makes, is this class under its name.
 */
public class SecureBytes implements SecureString {

	private byte[] data;

	public SecureBytes(byte[] data, boolean wipeSource) {
		this.data = data.clone();
		if (wipeSource) {
			Arrays.fill(data, (byte) 0);
		}
	}

	/** Text given as bytes in the named charset; it is kept in UTF-8. An unknown charset is an IllegalArgumentException. */
	public SecureBytes(byte[] data, String charsetName, boolean wipeSource) {
		this(new String(data, Charset.forName(charsetName)).getBytes(StandardCharsets.UTF_8), false);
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

}
