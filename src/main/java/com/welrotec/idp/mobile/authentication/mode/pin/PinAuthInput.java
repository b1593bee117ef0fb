package com.welrotec.idp.mobile.authentication.mode.pin;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.util.SecureContainer;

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

	@Override
	public void wipe() {
		Arrays.fill(pin, '\0');
		pin = new char[0];
	}

}
