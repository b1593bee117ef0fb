package com.welrotec.idp.mobile.authentication.mode.biofingerprint;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.authentication.AuthMode;
import com.welrotec.idp.mobile.authentication.AuthService;
import com.welrotec.idp.mobile.authentication.AuthenticationModule;

import util.secure.ArgChecks;
import util.auth.fingerprint.FingerprintAuthenticator2;
import util.core.auth.fingerprint.FingerprintStatus;
import util.auth.fingerprint.NativeBridge;
import util.auth.fingerprint.RequestInput;
import util.auth.fingerprint.ResultOutput;
import util.auth.fingerprint.StatusFlags;
import util.auth.crypto.CounterStateD;

/**
 * This class holds a reference to your BioFingerprintAuthMode. It is an
 * implementation of AuthService.
 */
@Deprecated
public class BioFingerprintAuthService implements AuthService {

	private static long decodeKey;
	private static int opCounter = 1;
	private static char[] decodeTable;
	private static RequestInput nativeContext;
	private static ResultOutput nativeListener;
	private static int resultCounter;
	private BioFingerprintAuthMode authMode;
	private StatusFlags statusFlags;
	private BioFingerprintContainer logger;

	static {
		initTables();
		nativeContext = null;
		nativeListener = null;
		int i = opCounter + 85;
		resultCounter = i % 128;
		if (i % 2 != 0) {
			int i1 = 44 / 0;
		}
	}

	@Override
	public BioFingerprintAuthMode getAuthMode() {
		int i = 2 % 2;
		int i1 = resultCounter + 35;
		opCounter = i1 % 128;
		int i2 = i1 % 2;
		BioFingerprintAuthMode result = getAuthMode_2();
		int i3 = resultCounter + 85;
		opCounter = i3 % 128;
		int i4 = i3 % 2;
		return result;
	}

	public static BioFingerprintAuthService create(AuthenticationModule authModule) {
		int i = 2 % 2;
		// The module's name would come from decodeString, whose table is stripped from this tree
		// (it threw ArrayIndexOutOfBoundsException), so the module is checked without its name.
		ArgChecks.checkArg(authModule);
		BioFingerprintAuthService bioFingerprintAuthService = new BioFingerprintAuthService(
				authModule);
		int i1 = opCounter + 85;
		resultCounter = i1 % 128;
		int i2 = i1 % 2;
		return bioFingerprintAuthService;
	}

	private BioFingerprintAuthService(
			AuthenticationModule fidoClientModule) {
		if (nativeContext == null) {
			nativeContext = new RequestInput();
			nativeListener = new ResultOutput();
			NativeBridge.instance.configure(nativeContext, nativeListener);
		}
	}

	/**
	 * This method returns the instance of BioFingerprintAuthMode that is
	 * assigned to this BioFingerprintAuthService, creating it if needed.
	 * 
	 * @return The BioFingerprintAuthMode of this service.
	 */
	public BioFingerprintAuthMode getAuthMode_2() {
		int i = 2 % 2;
		int i1 = resultCounter + 87;
		opCounter = i1 % 128;
		check: {
			if (i1 % 2 == 0) {
				BioFingerprintAuthMode mode = authMode;
				int i2 = 72 / 0;
				if (mode != null) {
					break check;
				}
			} else if (authMode != null) {
				break check;
			}
			authMode = new FingerprintAuthenticator2();
		}
		BioFingerprintAuthMode mode = authMode;
		int i2 = opCounter + 37;
		resultCounter = i2 % 128;
		if (i2 % 2 != 0) {
			throw null;
		}
		return mode;
	}

	@Override
	public boolean isSupported() {
		int i = 2 % 2;
		int i1 = opCounter + 81;
		resultCounter = i1 % 128;
		int i2 = i1 % 2;
		boolean isHardwareSupported = (statusFlags = new FingerprintStatus())
				.isReady();
		int i3 = opCounter + 71;
		resultCounter = i3 % 128;
		if (i3 % 2 != 0) {
			throw null;
		}
		return isHardwareSupported;
	}

	@Override
	public boolean isConfigured() {
		int i = 2 % 2;
		int i1 = opCounter + 11;
		resultCounter = i1 % 128;
		if (i1 % 2 != 0 && Build.VERSION.SDK_INT < 39) {
			statusFlags = new StatusFlags();
		} else {
			statusFlags = new FingerprintStatus();
		}
		boolean isEnabled = statusFlags.isActive();
		int i2 = resultCounter + 75;
		opCounter = i2 % 128;
		int i3 = i2 % 2;
		return isEnabled;
	}

	/**
	 * This gets the existing BioFingerprintContainer, if it already exists, or
	 * creates a new one.
	 * 
	 * This method enforces a single container for the
	 * BioFingerprintAuthService.
	 * 
	 * @return This BioFingerprintAuthService's BioFingerprintContainer.
	 */
	public synchronized BioFingerprintContainer getBioFingerprintContainer() {
		int i = 2 % 2;
		int i1 = opCounter + 55;
		resultCounter = i1 % 128;
		if (i1 % 2 == 0) {
			if (logger == null) {
				logger = new BioFingerprintContainer(this);
				int i2 = resultCounter + 113;
				opCounter = i2 % 128;
				int i3 = i2 % 2;
				int i4 = 2 % 2;
			}
			return logger;
		}
		try {
			throw null;
		} catch (Throwable exception) {
			throw exception;
		}
	}

	// Decodes an obfuscated string from the decode table.
	private static String decodeString(int len, char xorKey, int offset) {
		String result;
		synchronized (CounterStateD.lock) {
			char[] chars = new char[len];
			CounterStateD.index = 0;
			while (CounterStateD.index < len) {
				chars[CounterStateD.index] = (char) (int) (decodeTable[CounterStateD.index + offset]
						^ CounterStateD.index * decodeKey ^ xorKey);
				CounterStateD.index++;
			}
			result = new String(chars);
		}
		return result;
	}

	static void initTables() {
		decodeTable = new char[]{};
		decodeKey = -6745090943841414645L;
	}
}
