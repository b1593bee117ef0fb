package util.auth.otp;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.util.SecureByteArray;

/**
 * The values of a PIN provisioning request, handed out in the order they were given (the order of
 * the key parameters ResultFactory builds from them).
 */
public class AuthRequest {

	private final byte keyType;
	private final int code;
	private final int index;
	private final int keyCode;
	private final PinAuthInput pinAuthInput;
	private final SecureByteArray secureByteArray;
	private final boolean enabled;

	public AuthRequest(byte keyType, int code, int index, int keyCode, PinAuthInput pinAuthInput, SecureByteArray secureByteArray, boolean enabled) {
		this.keyType = keyType;
		this.code = code;
		this.index = index;
		this.keyCode = keyCode;
		this.pinAuthInput = pinAuthInput;
		this.secureByteArray = secureByteArray;
		this.enabled = enabled;
	}

	public byte getCode() {
		return keyType;
	}

	public int getData() {
		return code;
	}

	public int getInput() {
		return index;
	}

	public int getSecret() {
		return keyCode;
	}

	/** The PIN as UTF-8 bytes. */
	public byte[] isConfigured() {
		return pinAuthInput.toUtf8();
	}

	public byte[] getVersion() {
		return secureByteArray.toByteArray();
	}

	public void clear() {
		pinAuthInput.wipe();
		secureByteArray.wipe();
	}
}
