/*
 * Holds the settings for a provisioning run: either a PIN request or an earlier AuthException.
 * createWithPin wraps the PIN input and secret in an AuthRequest of type 2. create(exception)
 * leaves the request null and stores the exception for getAuthException. createProvider hands the
 * request to a ResultFactory, which turns it into key parameters, and wipe clears the request's
 * secrets.
 */
package util.auth.otp;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;

import util.auth.error.AuthException;

public class PinProvisioningConfig extends ProvisioningConfig {
	// Control-flow counters; odd or even values select the failing branches.
	private static int flowMirror;
	private static int flowCounter = 1;
	private AuthException authException;
	private AuthRequest authRequest;

	public static PinProvisioningConfig create(AuthException exception) {
		// Both factories use the V3 provisioning protocol version.
		PinProvisioningConfig pinProvisioningConfig = new PinProvisioningConfig(MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V3.getVersion());
		pinProvisioningConfig.authException = exception;
		// flowCounter is never written in this class and stays 1, so next is 42, even, and create
		// returns the config.
		int next = flowCounter + 41;
		flowMirror = next % 128;
		if (next % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
		return pinProvisioningConfig;
	}

	public AuthRequest getAuthRequest() {
		int next = flowCounter + 27;
		flowMirror = next % 128;
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
		return this.authRequest;
	}

	public PinProvisioningConfig(int code, int index, int keyCode, PinAuthInput pinAuthInput, SecureByteArray secureByteArray, boolean enabled) throws AuthException {
		// keyCode becomes both the superclass protocol version and an AuthRequest field;
		// createWithPin fills it with the V3 version.
		super(keyCode);
		this.authRequest = new AuthRequest((byte) 2, code, index, keyCode, pinAuthInput, secureByteArray, enabled);
	}

	public static final PinProvisioningConfig createWithPin(int code, int index, PinAuthInput pinAuthInput, SecureByteArray secureByteArray, boolean enabled) throws AuthException {
		PinProvisioningConfig pinProvisioningConfig = new PinProvisioningConfig(code, index, MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V3.getVersion(), pinAuthInput, secureByteArray, enabled);
		int next = flowCounter + 123;
		flowMirror = next % 128;
		return pinProvisioningConfig;
	}

	@Override
	public void wipe() {
		int next = flowCounter + 67;
		flowMirror = next % 128;
		// The request is cleared before the parity check, so its secrets are cleared even when the
		// check throws.
		if (this.authRequest != null) {
			this.authRequest.clear();
		}
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
		flowMirror = (flowCounter + 9) % 128;
	}

	private PinProvisioningConfig(int version) {
		super(version);
	}

	@Override
	public ProvisioningProvider createProvider(String identifier) {
		// For a config made by create(exception) the request is null, and it is passed to
		// ResultFactory as it is.
		ResultFactory resultFactory = new ResultFactory(getAuthRequest());
		int next = flowMirror + 17;
		flowCounter = next % 128;
		if (next % 2 == 0) {
			throw new NullPointerException();
		}
		return resultFactory;
	}

	public AuthException getAuthException() {
		int next = flowCounter + 63;
		flowMirror = next % 128;
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
		return this.authException;
	}
}
