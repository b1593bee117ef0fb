package com.welrotec.idp.mobile.authentication.mode.biometric;

import android.text.AndroidCharacter;
import android.text.TextUtils;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;

import util.biometric.auth.BiometricAuth;
import util.biometric.auth.BiometricAuthenticator;
import util.secure.ArgChecks;
import util.auth.fingerprint.FingerprintAuthenticator2;
import util.auth.fingerprint.NativeBridge;
import util.auth.fingerprint.RequestInput;
import util.auth.fingerprint.ResultOutput;
import util.auth.crypto.FlagState;

/**
 * This class holds a reference to your BiometricAuthMode.
 * 
 * This service allows you to check the availability of biometrics on the user
 * device. It also allows you to get your BiometricAuthMode.
 */
public class BiometricAuthService {

	private static char keyChar;
	private static int opCounter;
	private static char[] decodeTable;
	private static RequestInput nativeContext;
	private static ResultOutput nativeListener;
	private static int resultCounter;
	private BiometricAuthenticator authenticator;
	private BiometricAuthMode authMode;

	static {
		resultCounter = 1;
		initTables();
		nativeContext = null;
		nativeListener = null;
		int i = opCounter + 101;
		resultCounter = i % 128;
		if (i % 2 == 0) {
			((BiometricAuthService) null).superHashCode();
			throw null;
		}
	}

	/**
	 * Create BiometricAuthService with an AuthenticationModule.
	 * 
	 * @param authModule
	 *            The {@link AuthenticationModule} to be used.
	 * @return {@link BiometricAuthService}
	 */
	public static BiometricAuthService create(AuthenticationModule authModule) {
		int i = 2 % 2;
		ArgChecks.checkModule(authModule,
				decodeString(85 - AndroidCharacter.getMirror('0'),
						"",
						(byte) TextUtils.indexOf("", "", 0, 0)).intern());
		BiometricAuthService biometricAuthService = new BiometricAuthService(
				authModule);
		int i1 = opCounter + 45;
		resultCounter = i1 % 128;
		int i2 = i1 % 2;
		return biometricAuthService;
	}

	private BiometricAuthService(AuthenticationModule authModule) {
		if (nativeContext == null) {
			nativeContext = new RequestInput();
			nativeListener = new ResultOutput();
			NativeBridge.instance.configure(nativeContext, nativeListener);
		}
	}

	/**
	 * This gets an instance of your BiometricAuthMode if it exists or creates a new one.
	 *
	 * @return BiometricAuthMode that will allow you to authenticate the owner
	 *         of the device.
	 */
	public BiometricAuthMode getAuthMode() {
		int i = 2 % 2;
		int i1 = opCounter + 1;
		resultCounter = i1 % 128;
		if (i1 % 2 == 0) {
			throw null;
		}
		if (authMode == null) {
			authMode = new FingerprintAuthenticator2();
		}
		BiometricAuthMode mode = authMode;
		int i2 = resultCounter + 17;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
		return mode;
	}

	/**
	 * This returns the availability status of biometrics on the user device.
	 * 
	 * @return The availability status code.
	 */
	public int canAuthenticate() {
		int i = 2 % 2;
		int canAuthenticateRespCode = new BiometricAuth().canAuthenticate();
		int i2 = opCounter + 121;
		resultCounter = i2 % 128;
		if (i2 % 2 == 0) {
			throw null;
		}
		return canAuthenticateRespCode;
	}

	/**
	 * This gets the existing BiometricContainer, if it already exists, or
	 * creates a new one.
	 * 
	 * This method enforces a single container for the BiometricAuthService.
	 * 
	 * @return This BiometricAuthService's BiometricContainer.
	 */
	public synchronized BiometricContainer getBiometricContainer() {
		int i = 2 % 2;
		if (authenticator == null) {
			authenticator = new BiometricAuthenticator(this);
			int i1 = opCounter + 71;
			resultCounter = i1 % 128;
			int i2 = i1 % 2;
			int i3 = 2 % 2;
		}
		BiometricAuthenticator container = authenticator;
		int i1 = opCounter + 1;
		resultCounter = i1 % 128;
		int i2 = i1 % 2;
		return container;
	}

	// Decodes an obfuscated string: pairwise substitution through the decode
	// table, followed by an XOR of every character.
	private static String decodeString(int len, String encoded, byte offset) {
		char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
		String result;
		synchronized (FlagState.lock) {
			char[] table = BiometricAuthService.decodeTable;
			char char3 = keyChar;
			char[] output = new char[len];
			int pairLen;
			if (len % 2 != 0) {
				pairLen = len - 1;
				output[pairLen] = (char) (chars[pairLen] - offset);
			} else {
				pairLen = len;
			}
			int i = 0;
			if (pairLen > 1) {
				FlagState.index = 0;
				while (FlagState.index < pairLen) {
					FlagState.charA = chars[FlagState.index];
					FlagState.charB = chars[FlagState.index + 1];
					if (FlagState.charA == FlagState.charB) {
						output[FlagState.index] = (char) (FlagState.charA - offset);
						output[FlagState.index + 1] = (char) (FlagState.charB - offset);
					} else {
						FlagState.rowA = FlagState.charA / char3;
						FlagState.colA = FlagState.charA % char3;
						FlagState.rowB = FlagState.charB / char3;
						FlagState.colB = FlagState.charB % char3;
						if (FlagState.colA == FlagState.colB) {
							FlagState.rowA = (FlagState.rowA + char3 - 1) % char3;
							FlagState.rowB = (FlagState.rowB + char3 - 1) % char3;
							int mod1 = FlagState.rowA * char3 + FlagState.colA;
							int mod2 = FlagState.rowB * char3 + FlagState.colB;
							output[FlagState.index] = table[mod1];
							output[FlagState.index + 1] = table[mod2];
						} else if (FlagState.rowA == FlagState.rowB) {
							FlagState.colA = (FlagState.colA + char3 - 1) % char3;
							FlagState.colB = (FlagState.colB + char3 - 1) % char3;
							int mod1 = FlagState.rowA * char3 + FlagState.colA;
							int mod2 = FlagState.rowB * char3 + FlagState.colB;
							output[FlagState.index] = table[mod1];
							output[FlagState.index + 1] = table[mod2];
						} else {
							int mod1 = FlagState.rowA * char3 + FlagState.colB;
							int mod2 = FlagState.rowB * char3 + FlagState.colA;
							output[FlagState.index] = table[mod1];
							output[FlagState.index + 1] = table[mod2];
						}
					}
					FlagState.index += 2;
				}
			}
			for (; i < len; i++) {
				output[i] ^= 0x359a;
			}
			result = new String(output);
		}
		return result;
	}

	static void initTables() {
		decodeTable = new char[]{};
		keyChar = '\u0004';
	}

	private int superHashCode() {
		return super.hashCode();
	}

}
