package com.welrotec.idp.mobile.authentication.mode.pin;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Creates PIN inputs.
 */
public class PinAuthService {

	/** The rules a new PIN is checked against unless others are set: none beyond the keypad's length. */
	public static final List<PinRule> DEFAULT_PIN_RULES = Collections.emptyList();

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
