/*
 * Collects the settings for a provisioning session, either from a secret alone or from a URL with
 * username and password, and turns them into a CardSessionHelper in build(). Both constructors
 * fill the device and application fields with defaults made by the static string helpers and keep
 * clones of the caller's credentials. They then read the application name and version through
 * reflective calls on the application context, and keep the default version if
 * PackageManager.NameNotFoundException is thrown. The setters store one value and return the
 * builder for chaining. build() copies every field into the helper and then calls cancel(), which
 * wipes the credential clones the builder holds.
 */
package com.welrotec.idp.mobile.otp.provisioning;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.net.DskppTlsConfiguration;
import com.welrotec.idp.mobile.core.util.SecureString;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import util.auth.core.otp.CardSessionHelper;
import util.secure.ArgChecks;
import util.secure.SecureStringImpl;
import util.auth.crypto.CipherHelper;
import util.auth.crypto.CounterStateC;

public class DskppConfigurationBuilder {

	/**
	 * Final, so it is set exactly once by whichever constructor runs; build() reads its version.
	 */
	private final DskppProvisioningProtocol protocol;
	private final URL url;
	/**
	 * Non-null only in secret mode; build() tests this field to choose between the two
	 * CardSessionHelper constructors.
	 */
	private final SecureString secret;
	private final SecureString username;
	private final SecureString password;
	private final DskppProvisioningCallback callback;
	/**
	 * Not part of either constructor's null check, so the builder accepts a null handler and
	 * passes it on unchanged.
	 */
	private final Handler handler;

	/**
	 * Both lists start empty in each constructor; the setters replace them with the caller's own
	 * list object, so later changes to that list are seen by build().
	 */
	private List<Pair<String, SecureString>> listToSend;
	private List<SecureString> listToReceive;

	/**
	 * A fresh default is created per builder; setTlsConfiguration replaces it.
	 */
	private DskppTlsConfiguration tlsConfiguration;
	/**
	 * Overwritten in each constructor by the name read through reflection, before any setter can
	 * run.
	 */
	private SecureString applicationName = null;
	private SecureString applicationVersion;
	private SecureString parametersVersion;
	private SecureString capability;
	private SecureString securityLevel;
	private SecureString deviceFriendlyName;
	private SecureString deviceFormFactor;
	private boolean rootStatus;
	private boolean pushCapable;

	// Provisioning without authentication
	public DskppConfigurationBuilder(SecureString secret, DskppProvisioningProtocol protocol, DskppProvisioningCallback callback, Handler handler, boolean wipeSecret) {
		try {
			// The second argument is a count computed from a platform call; decodeWords keeps that
			// many of the chars it produces.
			String defaultVersion = decodeWords(new int[] {}, TextUtils.indexOf("", "", 0) + 3);
			applicationVersion = new SecureStringImpl(defaultVersion.intern());
			String defaultParametersVersion = decodeWords(new int[] {}, 1 - TextUtils.getOffsetBefore("", 0));
			parametersVersion = new SecureStringImpl(defaultParametersVersion.intern());
			long elapsedRealtime = SystemClock.elapsedRealtime();
			// The count is -1, 0 or 1 according to the sign of elapsedRealtime; on a running
			// device the value is positive, so the count is 1.
			String defaultCapability = decodeWords(new int[] {1342846094, -833734540}, elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
			capability = new SecureStringImpl(defaultCapability.intern());
			rootStatus = false;
			long threadTime = SystemClock.currentThreadTimeMillis();
			String defaultSecurityLevel = decodeText(null, "", null, 128 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
			securityLevel = new SecureStringImpl(defaultSecurityLevel.intern());
			String defaultFriendlyName = decodeWords(new int[] {}, 14 - View.resolveSizeAndState(0, 0, 0));
			deviceFriendlyName = new SecureStringImpl(defaultFriendlyName.intern());
			long uptime = SystemClock.uptimeMillis();
			String defaultFormFactor = decodeText(null, "", null, (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 126);
			deviceFormFactor = new SecureStringImpl(defaultFormFactor.intern());
			pushCapable = false;
			listToSend = new ArrayList<>();
			listToReceive = new ArrayList<>();
			tlsConfiguration = new DskppTlsConfiguration();

			// The defaults above are built before this check. If it throws, the outer catch
			// rethrows the same throwable unchanged.
			ArgChecks.checkNotNull(secret, protocol, callback);

			this.protocol = protocol;
			this.callback = callback;
			this.handler = handler;

			// url, username and password stay null in this mode, which is how build() and cancel()
			// tell the two modes apart.
			url = null;
			// The builder keeps its own clone, because the caller's object may be wiped at the end
			// of this constructor.
			this.secret = secret.clone();

			username = null;
			password = null;

			Context context = ApplicationContextHolder.getContext();
			byte[] encrypted = encoded;
			String name;

			// the calls below are made via reflection, invocation failures are unwrapped to their cause
			try {
				// Class and method names come from decodeLiteral over the static encoded table, so
				// the lookup depends on that table's contents.
				Class<?> targetClass = Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (-encrypted[9]), (byte) (encrypted[28])));
				name = (String) targetClass
						.getMethod(decodeLiteral((byte) (encrypted[15] - 1), (byte) (-encrypted[7]), (byte) (122)), (Class<?>[]) null)
						.invoke(context, (Object[]) null);
			} catch (Throwable error) {
				// Reflection wraps failures of the invoked method, so the cause is rethrown to let
				// the original exception type reach the catch clauses below.
				Throwable cause = error.getCause();
				if (cause != null) {
					throw cause;
				}
				throw error;
			}
			// Replaces the null initial value; setApplicationName can still override it.
			applicationName = new SecureStringImpl(name);

			// Only PackageManager.NameNotFoundException is caught here, which works because the
			// unwrapping above rethrows it unwrapped. When it is caught, the default
			// applicationVersion set at the top is kept. Any other failure leaves the constructor
			// through the outer catch.
			try {
				Context receiverContext = ApplicationContextHolder.getContext();
				Object receiver;
				try {
					receiver = Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (-encrypted[9]), (byte) (encrypted[28])))
							.getMethod(decodeLiteral((byte) (encrypted[15] - 1), (byte) (-encrypted[19]), (byte) (106)), (Class<?>[]) null)
							.invoke(receiverContext, (Object[]) null);
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}

				Context argumentContext = ApplicationContextHolder.getContext();
				Object argument;
				try {
					argument = Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (-encrypted[9]), (byte) (encrypted[28])))
							.getMethod(decodeLiteral((byte) (encrypted[15] - 1), (byte) (-encrypted[7]), (byte) (122)), (Class<?>[]) null)
							.invoke(argumentContext, (Object[]) null);
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}

				Object holder;
				try {
					// Invokes a method taking (String, int) on the object from the first call,
					// passing the result of the second call and a flags value of 0.
					holder = Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (encrypted[4]), (byte) (encrypted[4] | 0x23)))
							.getMethod(decodeLiteral((byte) (encrypted[15] - 1), (byte) (-encrypted[7]), (byte) encrypted[4]),
									(Class<?>[]) new Class[]{String.class, Integer.TYPE})
							.invoke(receiver, new Object[]{argument, 0});
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}

				// Reads a public field from the object returned above; its value becomes
				// applicationVersion.
				String versionName = (String) Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (encrypted[22]), (byte) (77)))
						.getField(decodeLiteral((byte) (encrypted[4]), (byte) (encrypted[64]), (byte) (encrypted[31] - 1)))
						.get(holder);

				applicationVersion = new SecureStringImpl(versionName);
			} catch (PackageManager.NameNotFoundException e) {
			}

			// Runs only after every step above succeeded. Inside the constructor `secret` names
			// the parameter, so the caller's object is wiped, not the field's clone.
			if (wipeSecret) {
				secret.wipe();
			}
		} catch (Throwable thrown) {
			// sneakyThrow lets checked throwables, including unwrapped causes, escape a
			// constructor that declares none.
			throw sneakyThrow(thrown);
		}
	}

	// Provisioning with authentication
	public DskppConfigurationBuilder(URL url, SecureString username, SecureString password, DskppProvisioningProtocol protocol, DskppProvisioningCallback callback, Handler handler, boolean wipeCredentials) {
		try {
			// Same default set-up as the secret constructor, with the counts derived from other
			// platform calls.
			String defaultVersion = decodeWords(new int[] {}, 2 - MotionEvent.axisFromString(""));
			applicationVersion = new SecureStringImpl(defaultVersion.intern());
			String defaultParametersVersion = decodeWords(new int[] {}, 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
			parametersVersion = new SecureStringImpl(defaultParametersVersion.intern());
			String defaultCapability = decodeWords(new int[] {}, 1 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
			capability = new SecureStringImpl(defaultCapability.intern());
			rootStatus = false;
			String defaultSecurityLevel = decodeText(null, "", null, 127 - Drawable.resolveOpacity(0, 0));
			securityLevel = new SecureStringImpl(defaultSecurityLevel.intern());
			String defaultFriendlyName = decodeWords(new int[] {}, 14 - (ViewConfiguration.getPressedStateDuration() >> 16));
			deviceFriendlyName = new SecureStringImpl(defaultFriendlyName.intern());
			String defaultFormFactor = decodeText(null, "", null, View.getDefaultSize(0, 0) + 127);
			deviceFormFactor = new SecureStringImpl(defaultFormFactor.intern());
			pushCapable = false;
			listToSend = new ArrayList<>();
			listToReceive = new ArrayList<>();
			tlsConfiguration = new DskppTlsConfiguration();

			// All five arguments must be non-null before any field that depends on them is
			// assigned.
			ArgChecks.checkNotNull(url, username, password, protocol, callback);

			this.protocol = protocol;
			this.callback = callback;
			this.handler = handler;

			this.url = url;
			// Clones are kept because the caller's username and password may be wiped at the end
			// of this constructor.
			this.username = username.clone();
			this.password = password.clone();

			// A null secret selects the authenticated branch in build().
			this.secret = null;

			Context context = ApplicationContextHolder.getContext();
			byte[] encrypted = encoded;
			String name;

			// the calls below are made via reflection, invocation failures are unwrapped to their cause
			try {
				Class<?> targetClass = Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (-encrypted[9]), (byte) (encrypted[28])));
				name = (String) targetClass
						.getMethod(decodeLiteral((byte) (encrypted[15] - 1), (byte) (-encrypted[7]), (byte) (122)), (Class<?>[]) null)
						.invoke(context, (Object[]) null);
			} catch (Throwable error) {
				Throwable cause = error.getCause();
				if (cause != null) {
					throw cause;
				}
				throw error;
			}
			applicationName = new SecureStringImpl(name);

			try {
				Context receiverContext = ApplicationContextHolder.getContext();
				Object receiver;
				try {
					receiver = Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (-encrypted[9]), (byte) (encrypted[28])))
							.getMethod(decodeLiteral((byte) (encrypted[15] - 1), (byte) (-encrypted[19]), (byte) (106)), (Class<?>[]) null)
							.invoke(receiverContext, (Object[]) null);
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}

				Context argumentContext = ApplicationContextHolder.getContext();
				Object argument;
				try {
					argument = Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (-encrypted[9]), (byte) (encrypted[28])))
							.getMethod(decodeLiteral((byte) (encrypted[15] - 1), (byte) (-encrypted[7]), (byte) (122)), (Class<?>[]) null)
							.invoke(argumentContext, (Object[]) null);
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}

				Object holder;
				try {
					holder = Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (encrypted[4]), (byte) (encrypted[4] | 0x23)))
							.getMethod(decodeLiteral((byte) (encrypted[15] - 1), (byte) (-encrypted[7]), (byte) encrypted[4]),
									(Class<?>[]) new Class[]{String.class, Integer.TYPE})
							.invoke(receiver, new Object[]{argument, 0});
				} catch (Throwable error) {
					Throwable cause = error.getCause();
					if (cause != null) {
						throw cause;
					}
					throw error;
				}

				// Unlike the secret constructor, a null field value keeps the default
				// applicationVersion instead of wrapping null.
				SecureString version;
				if (Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (encrypted[22]), (byte) (77)))
						.getField(decodeLiteral((byte) (encrypted[4]), (byte) (encrypted[64]), (byte) (encrypted[31] - 1)))
						.get(holder) == null) {
					version = this.applicationVersion;
				} else {
					version = new SecureStringImpl((String) Class.forName(decodeLiteral((byte) (encrypted[10] - 1), (byte) (encrypted[22]), (byte) (77)))
							.getField(decodeLiteral((byte) (encrypted[4]), (byte) (encrypted[64]), (byte) (encrypted[31] - 1)))
							.get(holder));
				}
				this.applicationVersion = version;
			} catch (PackageManager.NameNotFoundException e) {
			}

			// These names refer to the parameters, so the caller's objects are wiped and the
			// builder's clones stay intact until cancel().
			if (wipeCredentials) {
				username.wipe();
				password.wipe();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public DskppConfigurationBuilder setListToSend(List<Pair<String, SecureString>> listToSend) {
		// The counter arithmetic keeps state and counter in 0..127 through % 128; the builder
		// fields themselves do not depend on these counters.
		int step = counter + 23;
		state = step % 128;
		ArgChecks.checkNotNull(listToSend);
		// The caller's list is stored by reference, replacing the empty default.
		this.listToSend = listToSend;
		int next = state + 7;
		counter = next % 128;
		if (next % 2 != 0) {
			((DskppConfigurationBuilder) null).superHashCode();
			throw null;
		}
		return this;
	}

	public DskppConfigurationBuilder setListToReceive(List<SecureString> listToReceive) {
		int step = counter + 41;
		state = step % 128;
		if (step % 2 == 0) {
			Object[] args = new Object[0];
			args[0] = listToReceive;
			ArgChecks.checkNotNull(args);
		} else {
			ArgChecks.checkNotNull(listToReceive);
		}
		this.listToReceive = listToReceive;
		int next = counter + 53;
		state = next % 128;
		return this;
	}

	/**
	 * Replaces the default DskppTlsConfiguration created in the constructor.
	 */
	public DskppConfigurationBuilder setTlsConfiguration(DskppTlsConfiguration tlsConfiguration) {
		int step = counter + 45;
		state = step % 128;
		if (step % 2 == 0) {
			Object[] args = new Object[0];
			args[1] = tlsConfiguration;
			ArgChecks.checkNotNull(args);
		} else {
			ArgChecks.checkNotNull(tlsConfiguration);
		}
		this.tlsConfiguration = tlsConfiguration;
		int next = counter + 5;
		state = next % 128;
		return this;
	}

	/**
	 * Overrides the name read through reflection in the constructor.
	 */
	public DskppConfigurationBuilder setApplicationName(SecureString applicationName) {
		int step = counter + 101;
		state = step % 128;
		ArgChecks.checkNotNull(applicationName);
		this.applicationName = applicationName;
		int next = counter + 1;
		state = next % 128;
		return this;
	}

	/**
	 * Overrides either the reflectively read version or the default.
	 */
	public DskppConfigurationBuilder setApplicationVersion(SecureString applicationVersion) {
		int step = counter + 111;
		state = step % 128;
		ArgChecks.checkNotNull(applicationVersion);
		this.applicationVersion = applicationVersion;
		int next = state + 69;
		counter = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return this;
	}

	/**
	 * Takes a primitive, so there is no null check; the field defaults to false.
	 */
	public DskppConfigurationBuilder setRootStatus(boolean rootStatus) {
		int step = counter + 41;
		int next = step % 128;
		state = next;
		if (step % 2 == 0) {
			this.rootStatus = rootStatus;
			int fail = 16 / 0;
		} else {
			this.rootStatus = rootStatus;
		}
		next += 57;
		counter = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return this;
	}

	public DskppConfigurationBuilder setParametersVersion(SecureString parametersVersion) {
		int step = counter + 37;
		state = step % 128;
		ArgChecks.checkNotNull(parametersVersion);
		this.parametersVersion = parametersVersion;
		int next = counter + 27;
		state = next % 128;
		return this;
	}

	/**
	 * Replaces the default capability string decoded in the constructor.
	 */
	public DskppConfigurationBuilder setCapability(SecureString capability) {
		int step = state + 101;
		counter = step % 128;
		ArgChecks.checkNotNull(capability);
		this.capability = capability;
		int next = counter + 25;
		state = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return this;
	}

	public DskppConfigurationBuilder setSecurityLevel(SecureString securityLevel) {
		int step = state + 101;
		counter = step % 128;
		if (step % 2 != 0) {
			Object[] args = new Object[1];
			args[1] = securityLevel;
			ArgChecks.checkNotNull(args);
		} else {
			ArgChecks.checkNotNull(securityLevel);
		}
		this.securityLevel = securityLevel;
		return this;
	}

	public DskppConfigurationBuilder setDeviceFriendlyName(SecureString deviceFriendlyName) {
		int step = state + 101;
		counter = step % 128;
		ArgChecks.checkNotNull(deviceFriendlyName);
		this.deviceFriendlyName = deviceFriendlyName;
		int next = counter + 99;
		state = next % 128;
		return this;
	}

	/**
	 * Replaces the default form factor produced by decodeText in the constructor.
	 */
	public DskppConfigurationBuilder setDeviceFormFactor(SecureString deviceFormFactor) {
		int step = state + 79;
		counter = step % 128;
		ArgChecks.checkNotNull(deviceFormFactor);
		this.deviceFormFactor = deviceFormFactor;
		return this;
	}

	/**
	 * No null check applies to this primitive; the default is false.
	 */
	public DskppConfigurationBuilder setPushCapable(boolean pushCapable) {
		int step = counter + 103;
		state = step % 128;
		if (step % 2 == 0) {
			this.pushCapable = pushCapable;
			((DskppConfigurationBuilder) null).superHashCode();
			throw null;
		}
		this.pushCapable = pushCapable;
		return this;
	}

	/**
	 * Picks the helper constructor from the mode: a null secret means the URL, username and
	 * password path. protocol.getVersion() is the only value taken from the protocol.
	 */
	public ProvisioningConfiguration build()
	{
		int step = counter + 15;
		state = step % 128;
		CardSessionHelper result;
		if (secret == null) {
			result = new CardSessionHelper(url, username, password, protocol.getVersion(), listToSend, listToReceive, callback, handler);
			int next = state + 113;
			counter = next % 128;
		} else {
			result = new CardSessionHelper(secret, protocol.getVersion(), listToSend, listToReceive, callback, handler);
		}

		// All ten optional settings are copied, so defaults apply to any setting the caller did
		// not set.
		result.setTlsConfiguration(tlsConfiguration);
		result.setApplicationName(applicationName);
		result.setApplicationVersion(applicationVersion);
		result.setCapability(capability);
		result.setDeviceFormFactor(deviceFormFactor);
		result.setDeviceFriendlyName(deviceFriendlyName);
		result.setParametersVersion(parametersVersion);
		result.setPushCapable(pushCapable);
		result.setRootStatus(rootStatus);
		result.setSecurityLevel(securityLevel);

		// Runs after the helper is configured, so the builder's credential clones are wiped before
		// build() returns.
		cancel();

		return result;
	}

	/**
	 * Wipes only the credential fields that are non-null: in secret mode that is the secret, in
	 * authenticated mode the username and password. It can also be called without build() to
	 * discard the builder.
	 */
	public void cancel()
	{
		int step = state + 81;
		counter = step % 128;

		if (username != null) {
			username.wipe();
		}

		if (password != null) {
			int next = state + 119;
			counter = next % 128;
			password.wipe();
		}

		if (secret != null) {
			int next = state + 17;
			counter = next % 128;
			secret.wipe();
			if (next % 2 != 0) {
				((DskppConfigurationBuilder) null).superHashCode();
				throw null;
			}
		}

		int last = state + 121;
		counter = last % 128;
		if (last % 2 != 0) {
			int fail = 11 / 0;
		}
	}

	/**
	 * These five tables and flags are filled by initTables() during class initialisation and read
	 * by decodeWords and decodeText.
	 */
	private static boolean useChars;
	private static boolean useBytes;
	private static int[] keyWords;
	private static char[] charTable;
	private static int baseOffset;

	/**
	 * Byte table that decodeLiteral walks to build class, method and field names; the constructors
	 * read single entries from it as seeds.
	 */
	public final static byte[] encoded;

	public static final int resultCode;

	// counters driving the flow checks in the methods of this class
	private static int counter;
	private static int state;

	static {
		// Static initialisation runs before any constructor, so the tables and encoded are ready
		// before any decode call.
		state = 1;
		initTables();
		encoded = new byte[] {};
		resultCode = 86;
		int step = counter + 89;
		state = step % 128;
	}

	/**
	 * Decodes each pair of ints as one 64-bit block through 16 Feistel rounds that use
	 * subKeys[0..15], then a final swap and XOR with subKeys[16] and subKeys[17]. reverse() is
	 * called before and after each block on the same clone, so every block sees the reversed key
	 * order and keyWords itself is never modified. Each pair yields four chars; for example, two
	 * ints give chars 0 to 3. The lock is needed because index, left and right are static fields
	 * of CipherHelper shared by all callers.
	 */
	private static String decodeWords(int words[], int count) {
		synchronized (CipherHelper.lock) {
			char[] newChars = new char[words.length << 1];
			char[] buffer = new char[4];
			int[] subKeys = keyWords.clone();

			for (CipherHelper.index = 0; CipherHelper.index < words.length; CipherHelper.index += 2) {
				buffer[0] = (char) (words[CipherHelper.index] >> 16);
				buffer[1] = (char) (words[CipherHelper.index]);
				buffer[2] = (char) (words[CipherHelper.index + 1] >> 16);
				buffer[3] = (char) (words[CipherHelper.index + 1]);

				CipherHelper.left = ((buffer[0]) << 16) + buffer[1];
				CipherHelper.right = ((buffer[2]) << 16) + buffer[3];

				CipherHelper.reverse(subKeys);

				for (int round = 0; round < 16; round++) {
					CipherHelper.left ^= subKeys[round];
					CipherHelper.right = CipherHelper.round(CipherHelper.left) ^ CipherHelper.right;
					int temp = CipherHelper.left;
					CipherHelper.left = CipherHelper.right;
					CipherHelper.right = temp;
				}
				int temp = CipherHelper.left;
				CipherHelper.left = CipherHelper.right;
				CipherHelper.right = temp;
				CipherHelper.right = CipherHelper.right ^ subKeys[16];
				CipherHelper.left = CipherHelper.left ^ subKeys[17];

				buffer[0] = (char) (CipherHelper.left >>> 16);
				buffer[1] = (char) (CipherHelper.left);
				buffer[2] = (char) (CipherHelper.right >>> 16);
				buffer[3] = (char) (CipherHelper.right);

				CipherHelper.reverse(subKeys);
				newChars[CipherHelper.index << 1] = buffer[0];
				newChars[(CipherHelper.index << 1) + 1] = buffer[1];
				newChars[(CipherHelper.index << 1) + 2] = buffer[2];
				newChars[(CipherHelper.index << 1) + 3] = buffer[3];
			}
			return new String(newChars, 0, count);
		}
	}

	/**
	 * Chooses one input by flag: useBytes reads the literal's bytes, otherwise useChars reads the
	 * value's chars, otherwise the codes array is used. Whichever input is used is read from last
	 * to first. Each element is mapped through charTable and baseOffset is subtracted; for
	 * example, with offset 127 and mask 215, the last byte 5 becomes charTable[132] - 215 at
	 * position 0.
	 */
	private static String decodeText(int[] codes, String literal, String value, int offset) {
		try {
			char[] chars = null;
			if (value != null) {
				chars = value.toCharArray();
			}
			byte[] bytes = null;
			if (literal != null) {
				bytes = literal.getBytes("");
			}

			// The lock guards CounterStateC.index and length, which are static scratch values
			// shared by all callers.
			synchronized (CounterStateC.lock) {
				char[] key = charTable;
				int mask = baseOffset;
				if (useBytes) {
					CounterStateC.length = bytes.length;
					char[] result = new char[CounterStateC.length];

					for (CounterStateC.index = 0; CounterStateC.index < CounterStateC.length; CounterStateC.index++) {
						byte decoded = bytes[CounterStateC.length - 1 - CounterStateC.index];
						// The byte path adds the offset, while the char and code paths below
						// subtract it.
						result[CounterStateC.index] = (char) (key[decoded + offset] - mask);
					}
					return new String(result);
				}

				if (useChars) {
					CounterStateC.length = chars.length;
					char[] result = new char[CounterStateC.length];

					for (CounterStateC.index = 0; CounterStateC.index < CounterStateC.length; CounterStateC.index++) {
						int charCode = chars[CounterStateC.length - 1 - CounterStateC.index];
						result[CounterStateC.index] = (char) (key[charCode - offset] - mask);
					}
					return new String(result);
				}

				CounterStateC.length = codes.length;
				{
					char[] result = new char[CounterStateC.length];

					for (CounterStateC.index = 0; CounterStateC.index < CounterStateC.length; CounterStateC.index++) {
						result[CounterStateC.index] = (char) (key[codes[CounterStateC.length - 1 - CounterStateC.index] - offset] - mask);
					}
					return new String(result);
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	static void initTables() {
		// Both flags are set to true, so decodeText always takes the byte path, since that path is
		// checked first.
		keyWords = new int[] {};
		useBytes = true;
		charTable = new char[] {};
		useChars = true;
		baseOffset = 215;
	}

	// Builds a string from the encoded table, each byte derived from the previous one
	private static String decodeLiteral(int charBase, int lengthBase, byte indexBase) {
		int step = state + 9;
		int flow = step % 128;
		counter = flow;
		int length;
		int index;
		byte[] table;
		int current;
		byte[] out;
		int pos;
		start: {
			if (step % 2 != 0) {
				length = 19 % lengthBase;
				index = indexBase + 82;
				table = encoded;
				// Shift precedence makes this 13 >>> (charBase + 4).
				current = 13 >>> charBase + 4;
				out = new byte[length];
				if (table != null) {
					pos = 0;
					break start;
				}
			} else {
				length = 33 - lengthBase;
				index = indexBase + 4;
				table = encoded;
				current = 118 - charBase * 3;
				out = new byte[length];
				if (table != null) {
					pos = 0;
					break start;
				}
			}
			flow += 73;
			state = flow % 128;
			current = current + -length - 2;
			index++;
			pos = 0;
		}
		while (true) {
			int next = pos + 1;
			out[pos] = (byte) current;
			if (next == length) {
				// The String(byte[], int) constructor takes 0 as the high byte, so each char is
				// the byte's value masked to 0..255.
				return new String(out, 0);
			}
			byte delta = table[index];
			int loopStep = state + 23;
			counter = loopStep % 128;
			current = current + -delta - 2;
			index++;
			pos = next;
		}
	}

	// Rethrows any throwable without wrapping it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Returns Object's identity-based hash code, bypassing any override.
	 */
	private int superHashCode() {
		return super.hashCode();
	}

}
