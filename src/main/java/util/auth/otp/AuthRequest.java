package util.auth.otp;

import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthInput;
import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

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
		ByteBuffer encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(pinAuthInput.toCharArray()));
		byte[] bytes = new byte[encoded.remaining()];
		encoded.get(bytes);
		Arrays.fill(encoded.array(), (byte) 0);
		return bytes;
	}

	public byte[] getVersion() {
		return secureByteArray.toByteArray();
	}

	public void clear() {
		pinAuthInput.wipe();
		secureByteArray.wipe();
	}
}
