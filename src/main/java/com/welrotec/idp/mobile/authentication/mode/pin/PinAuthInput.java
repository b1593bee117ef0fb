package com.welrotec.idp.mobile.authentication.mode.pin;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.util.SecureContainer;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A PIN the user entered. {@link #wipe()} overwrites it.
 */
public final class PinAuthInput implements AuthInput, SecureContainer {

	private char[] pin;

	public PinAuthInput(char[] pin) {
		this.pin = pin;
	}

	/** A copy of the PIN, for the caller to overwrite after use. */
	public char[] toCharArray() {
		return pin.clone();
	}

	/** The PIN as UTF-8 bytes, for the caller to overwrite after use. */
	public byte[] toUtf8() {
		char[] chars = toCharArray();
		ByteBuffer encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
		byte[] bytes = new byte[encoded.remaining()];
		encoded.get(bytes);
		Arrays.fill(chars, '\0');
		Arrays.fill(encoded.array(), (byte) 0);
		return bytes;
	}

	@Override
	public void wipe() {
		Arrays.fill(pin, '\0');
		pin = new char[0];
	}

}
