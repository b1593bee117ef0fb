package com.welrotec.idp.mobile.authentication.mode.pin;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;

import java.util.Objects;

/**
 * Creates PIN inputs.
 */
public class PinAuthService {

	private PinAuthService() {
	}

	public static PinAuthService create(AuthenticationModule module) {
		Objects.requireNonNull(module);
		return new PinAuthService();
	}

	public PinAuthInput createAuthInput(String pin) {
		return new PinAuthInput(pin.toCharArray());
	}

}
