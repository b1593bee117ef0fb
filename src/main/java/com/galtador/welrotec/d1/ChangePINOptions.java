package com.galtador.welrotec.d1;

import android.view.ViewConfiguration;

import util.sdk.internal.codec.XorDecoderState;

/**
 * Options for changing a card PIN. Holds the PIN length, which must be between 4 and 8.
 */
public class ChangePINOptions {

    private static final int PIN_LENGTH_MIN = 4;

    private static final int PIN_LENGTH_MAX = 8;
	private static int pinCursorA = 0;
	private static int pinCursorB = 1;
	private static int pinCursorC = 0;
	private static int pinCursorD = 1;
	private static long xorKey = 5044192967961917836L;

	// Decodes an obfuscated string constant into payload[0].
	private static void decodeMessage(String s, int offset, Object[] payload) {
		Object source = s;
		int tmp0 = 2 % 2;
		if (s != null) {
			int tmp1 = pinCursorC + 19;
			pinCursorD = tmp1 % 128;
			int tmp2 = tmp1 % 2;
			source = s.toCharArray();
		}
		char[] chars = (char[]) source;
		XorDecoderState decoder = new XorDecoderState();
		char[] clearChars = XorDecoderState.decode(xorKey ^ 0xc46f8b5fe2422929L, chars, offset);
		decoder.index = 4;
		while (decoder.index < clearChars.length) {
			int tmp1 = pinCursorC + 11;
			pinCursorD = tmp1 % 128;
			int tmp2 = tmp1 % 2;
			decoder.step = decoder.index - 4;
			clearChars[decoder.index] = (char) (int) (clearChars[decoder.index] ^ clearChars[decoder.index % 4] ^ decoder.step * (xorKey ^ 0xc46f8b5fe2422929L));
			decoder.index++;
			int tmp3 = pinCursorC + 51;
			pinCursorD = tmp3 % 128;
			int tmp4 = tmp3 % 2;
		}
		payload[0] = new String(clearChars, 4, clearChars.length - 4);
	}

	/**
	 * Instantiates a new change pin options.
	 *
	 * @param pinLength the pin length
	 * @throws IllegalArgumentException if the pin length is outside the allowed range
	 */
	public ChangePINOptions(final int pinLength) {
		if (!(pinLength >= PIN_LENGTH_MIN && pinLength <= PIN_LENGTH_MAX)) {
			Object[] payload = new Object[1];
			decodeMessage("", 1 - (ViewConfiguration.getJumpTapTimeout() >> 16), payload);
			throw new IllegalArgumentException(((String) payload[0]).intern());
		}
		this.pinLength = pinLength;
	}

	public int getPinLength() {
		int tmp0 = 2 % 2;
		int cursor = pinCursorB;
		int tmp1 = cursor + 17;
		pinCursorA = tmp1 % 128;
		int tmp2 = tmp1 % 2;
		int pinLength = this.pinLength;
		int tmp3 = cursor + 99;
		pinCursorA = tmp3 % 128;
		if (tmp3 % 2 != 0) {
			throw null;
		}
		return pinLength;
	}

	// Length of the PIN in digits.
	private final int pinLength;
}
