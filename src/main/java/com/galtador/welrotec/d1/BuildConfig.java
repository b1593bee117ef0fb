package com.galtador.welrotec.d1;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.sdk.internal.codec.StreamCipherState;

/**
 * Configuration class for this library
 */
public final class BuildConfig {
	/**
	 * Whether this is a debug build.
	 */
	public static final boolean DEBUG = false;


	/**
	 * Library package name.
	 */
	public static final String LIBRARY_PACKAGE_NAME;

	/**
	 * Build type.
	 */
	public static final String BUILD_TYPE;
	private static int configCursorA = 0;
	private static int baseIndex = 0;
	private static short[] shortData;
	private static byte[] byteData;
	private static int keyMask;
	private static int keyOffset;
	private static int configCursorB = 1;
	private static int configCursorC = 0;
	private static int configCursorD = 1;

	static {
		initData();
		long longKey = ExpandableListView.getPackedPositionForGroup(0);
		short sk = (short) (longKey < 0L ? -1 : (longKey == 0L ? 0 : 1));
		int lengthKey = -78 - Color.red(0);
		int offsetKey = View.MeasureSpec.makeMeasureSpec(0, 0) - 126091019;
		int charKey = (ViewConfiguration.getFadingEdgeLength() >> 16) + 482108265;
		float maskFloat = ViewConfiguration.getScrollFriction();
		byte maskKey = (byte) ((maskFloat > 0.0F ? 1 : (maskFloat == 0.0F ? 0 : -1)) + 25);
		Object[] payload = new Object[1];
		decodeString(sk, lengthKey, offsetKey, charKey, maskKey, payload);
		BUILD_TYPE = ((String) payload[0]).intern();
		short sk2 = (short) (ViewConfiguration.getScrollBarSize() >> 8);
		long expectedTime = SystemClock.elapsedRealtime();
		int lengthKey2 = (expectedTime < 0L ? -1 : (expectedTime == 0L ? 0 : 1)) - 60;
		int offsetKey2 = (byte) KeyEvent.getModifierMetaStateMask() - 126091012;
		int charKey2 = TextUtils.indexOf("", "", 0) + 482108250;
		byte maskKey2 = (byte) (View.MeasureSpec.getSize(0) - 93);
		Object[] payload2 = new Object[1];
		decodeString(sk2, lengthKey2, offsetKey2, charKey2, maskKey2, payload2);
		LIBRARY_PACKAGE_NAME = ((String) payload2[0]).intern();
		int i4 = configCursorA + 5;
		configCursorB = i4 % 128;
		if (i4 % 2 == 0) {
			throw null;
		}
	}

	// Decodes an obfuscated string constant into payload[0].
	private static void decodeString(short sk, int lengthKey, int offsetKey, int charKey, byte maskKey, Object[] payload) {
		int tmp2 = 2 % 2;
		StreamCipherState cipherState = new StreamCipherState();
		StringBuilder builder = new StringBuilder();
		int decodedLength = lengthKey + (int) (keyOffset ^ 0xec1ad08741e2502aL);
		int lengthUnset;
		if (decodedLength == -1) {
			lengthUnset = 1;
		} else {
			lengthUnset = 0;
		}
		if ((lengthUnset ^ 1) != 1) {
			byte[] data = byteData;
			if (data != null) {
				int dataLength = data.length;
				byte[] buffer = new byte[dataLength];
				int i = 0;
				while (i < dataLength) {
					int tmp6 = configCursorC + 97;
					int tmp8 = tmp6 % 128;
					configCursorD = tmp8;
					if (tmp6 % 2 == 0) {
						buffer[i] = (byte) (int) (data[i] + -1433604252019568598L);
					} else {
						buffer[i] = (byte) (int) (data[i] ^ 0xec1ad08741e2502aL);
						i++;
					}
					tmp8 += 123;
					configCursorC = tmp8 % 128;
					if (tmp8 % 2 != 0) {
						int i10 = 2 % 4;
					}
				}
				data = buffer;
			}
			if (data != null) {
				decodedLength = (byte) ((byte) (int) (byteData[offsetKey + (int) (baseIndex ^ 0xec1ad08741e2502aL)] ^ 0xec1ad08741e2502aL) + (int) (keyOffset ^ 0xec1ad08741e2502aL));
				int tmp9 = configCursorD + 1;
				configCursorC = tmp9 % 128;
				int tmp10 = tmp9 % 2;
			} else {
				decodedLength = (short) ((short) (int) (shortData[offsetKey + (int) (baseIndex ^ 0xec1ad08741e2502aL)] ^ 0xec1ad08741e2502aL) + (int) (keyOffset ^ 0xec1ad08741e2502aL));
			}
		}
		if (decodedLength > 0) {
			int tmp21 = offsetKey + decodedLength - 2 + (int) (baseIndex ^ 0xec1ad08741e2502aL);
			int adjust;
			if (lengthUnset != 0) {
				int tmp29 = configCursorC + 11;
				configCursorD = tmp29 % 128;
				int tmp30 = tmp29 % 2;
				adjust = 1;
			} else {
				adjust = 0;
			}
			cipherState.index = tmp21 + adjust;
			cipherState.current = (char) (charKey + (int) (keyMask ^ 0xec1ad08741e2502aL));
			builder.append(cipherState.current);
			cipherState.previous = cipherState.current;
			byte[] data = byteData;
			if (data != null) {
				int dataLength = data.length;
				byte[] buffer = new byte[dataLength];
				for (int i = 0; i < dataLength; i++) {
					buffer[i] = (byte) (int) (data[i] ^ 0xec1ad08741e2502aL);
				}
				data = buffer;
			}
			int useBytes = data != null ? 1 : 0;
			cipherState.count = 1;
			while (cipherState.count < decodedLength) {
				if (useBytes != 0) {
					byte value = (byte) (int) (byteData[cipherState.index--] ^ 0xec1ad08741e2502aL);
					cipherState.current = (char) (cipherState.previous + ((byte) (value + sk) ^ maskKey));
				} else {
					short value = (short) (int) (shortData[cipherState.index--] ^ 0xec1ad08741e2502aL);
					cipherState.current = (char) (cipherState.previous + ((short) (value + sk) ^ maskKey));
				}
				builder.append(cipherState.current);
				cipherState.previous = cipherState.current;
				cipherState.count++;
			}
		}
		payload[0] = builder.toString();
	}

	static void initData() {
		baseIndex = 1180806945;
		keyOffset = 1105350783;
		keyMask = -1566454493;
		byteData = new byte[]{};
	}

}
