/*
 * Keeps one SecureLog per string key in a map, creating each on first use from a shared
 * configuration and letting callers register their own logs, set the level of stored logs, gather
 * or delete their files and write events. The configuration and the tag strings come from static
 * fields filled in the class initializer, which must run initKeys before any decrypt call because
 * decrypt reads the key fields and the byte table. Strings handed to the logging library are
 * rebuilt by decrypt from numeric arguments. setLevel, getFiles, deleteFiles and log catch
 * RuntimeException, so a failing log does not propagate from them; getFiles signals it with null.
 */
package util.securelog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.galtador.welrotec.securelog.SecureLog;
import com.galtador.welrotec.securelog.SecureLogConfig;
import com.galtador.welrotec.securelog.SecureLogLevel;
import com.galtador.welrotec.securelog.internal.SecureLogInternal;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.securelog.codec.DecodeState;
import util.auth.core.factory.SecureLogFactory;

public final class SecureLogManager {

	/**
	 * A key maps to at most one log, and both getOrCreateLog and callback keep the first log
	 * stored for a key.
	 */
	private Map<String, SecureLog> logs = null;

	private final SecureLogConfig secureLogConfig;

	public final SecureLogConfig getConfig() {
		return secureLogConfig;
	}

	public SecureLogManager(final Context context) {

		// publicKey and tagB are read here, so the static initializer must already have set them,
		// which class loading ensures before any constructor runs.
		final SecureLogConfig.Builder builder = new SecureLogConfig.Builder(context)
				.publicKey(publicKey, publicKeyExponent)
				.level(SecureLogLevel.WARN);

		// Every manager gets the same file ID, since tagB is a static value decoded once per class
		// load.
		secureLogConfig = builder.fileID(tagB)
				.rollingFileMaxCount(8)
				.rollingFileMaxSizeInKB(1024)
				.build();
		logs = new HashMap<String, SecureLog>();
	}

	private static final long KEY_MASK = 0x340c609d8610e71eL;

	private static final String tagA;
	private static final String tagB;
	private static final byte[] publicKeyExponent;
	private static final byte[] publicKey;
	private static byte[] encodedBytes;
	private static short[] encodedShorts;
	private static int keyA;
	private static int keyB;
	private static int keyC;

	/**
	 * Sets the key fields and byte table that decrypt reads; encodedShorts stays null, so decrypt
	 * takes its byte path.
	 */
	static void initKeys() {
		keyB = -837781570;
		keyA = -2045712559;
		keyC = -1939471529;
		encodedBytes = new byte[]{-92, -20, -31, 1, 18, -28, -31, 59, -8, -33, -70, -106, 105, -112, 90, -90, 71, -91, 70, 104, -91, 110, 68, -107, -92};
	}

	static {
		// Must come first: both decrypt calls below depend on the fields it sets.
		initKeys();
		// Each argument is a fixed constant adjusted by a platform call; together the five select
		// and unmask one string in the table.
		int length = -80 - View.resolveSizeAndState(0, 0, 0);
		byte mask = (byte) (-120 - Drawable.resolveOpacity(0, 0));
		int firstChar = -175563800 + ExpandableListView.getPackedPositionGroup(0L);
		int offset = -1207996567 - View.MeasureSpec.makeMeasureSpec(0, 0);
		short shift = (short) (ViewConfiguration.getTapTimeout() >> 16);
		Object[] objArray = new Object[1];
		decrypt(length, mask, firstChar, offset, shift, objArray);
		tagA = ((String) objArray[0]).intern();
		int length1 = -80 - TextUtils.indexOf("", "", 0, 0);
		byte mask1 = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 11);
		float complexToFloat = TypedValue.complexToFloat(0);
		int firstChar1 = -175563781 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
		int offset1 = -1207996576 + (ViewConfiguration.getLongPressTimeout() >> 16);
		short shift1 = (short) (android.os.Process.myPid() >> 22);
		Object[] objArray1 = new Object[1];
		decrypt(length1, mask1, firstChar1, offset1, shift1, objArray1);
		tagB = ((String) objArray1[0]).intern();
		publicKeyExponent = new byte[]{1, 0, 1};
		// placeholder for the RSA public key modulus
		publicKey = new byte[]{0};
	}

	/**
	 * Returns the cached log for key or, on first use, creates one from the shared config, tags it
	 * with key, writes a code-50 entry carrying a decoded string and caches it. A repeated key
	 * returns the cached instance without writing that entry again. The cast requires the factory
	 * to return a SecureLogInternal.
	 */
	private SecureLog getOrCreateLog(final String key) {
		if (!logs.containsKey(key)) {
			final SecureLogInternal temp = (SecureLogInternal) SecureLogFactory.create(secureLogConfig);
			temp.setTag(key);
			int length = -80 - Drawable.resolveOpacity(0, 0);
			float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
			byte mask = (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 120);
			int firstChar = -175563799 + TextUtils.lastIndexOf("", '0', 0);
			int offset = -1207996567 - (ViewConfiguration.getPressedStateDuration() >> 16);
			short shift = (short) View.resolveSize(0, 0);
			Object[] objArray = new Object[1];
			decrypt(length, mask, firstChar, offset, shift, objArray);
			final String workflow = ((String) objArray[0]).intern();
			temp.logWithCode(50, workflow);
			logs.put(key, temp);
			return temp;
		}

		return logs.get(key);
	}

	/**
	 * Change the secure log level of each log
	 *
	 * @param logLevel
	 */
	public final void setLevel(final SecureLogLevel logLevel) {
		// Only logs already in the map change; the level is not stored, so logs created later by
		// getOrCreateLog do not receive it. An exception from one log ends the loop, leaving the
		// remaining logs at their old level.
		try {
			for (final String key : logs.keySet()) {
				final SecureLog secureLog = logs.get(key);
				secureLog.setLevel(logLevel);
			}
		} catch (final RuntimeException exception) {
			// just capture, do not do anything
		}
	}

	public final void addLog(final SecureLog secureLog, final String key) {
		// Delegates to callback, which keeps any log already stored under key.
		callback(new Object[]{this, secureLog, key}, 1722306138, -1722306138, System.identityHashCode(this));
	}

	/**
	 * @return the files of all logs, or null if they could not be collected
	 */
	public final List<File> getFiles() {
		// Files from each log are appended in map iteration order, and logs returning null or an
		// empty list add nothing. With no logs the result is an empty list, while any
		// RuntimeException discards what was gathered and yields null.
		List<File> result = null;

		final List<File> list = new ArrayList<File>();
		try {
			for (final String key : logs.keySet()) {
				final SecureLog secureLog = logs.get(key);
				result = secureLog.getFiles();
				if (result != null) {
					if (!result.isEmpty())
						list.addAll(result);
				}
			}
		} catch (final RuntimeException exception) {
			return null;
		}

		return list;
	}

	public final void deleteFiles() {
		try {
			// A RuntimeException from one log ends the loop silently, so logs after it keep their
			// files.
			for (final String key : logs.keySet()) {
				final SecureLog secureLog = logs.get(key);
				secureLog.deleteFiles();
			}
		} catch (final RuntimeException exception) {
			// just capture, do not do anything
		}
	}

	public final void log(
			final String format,
			final SecureLogLevel secureLog,
			final String exceptionWithFormat,
			final String process) {
		try {
			// The first event under a new key is preceded by the code-50 entry from
			// getOrCreateLog. Any RuntimeException, including a failed cast of a log registered
			// through addLog, drops the event.
			final SecureLogInternal temp1 = (SecureLogInternal) getOrCreateLog(format);
			int length = (ViewConfiguration.getScrollBarSize() >> 8) - 80;
			byte mask = (byte) (-120 - KeyEvent.normalizeMetaState(0));
			long uptimeMillis = SystemClock.uptimeMillis();
			int firstChar = -175563799 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
			long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
			int offset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1207996568;
			short shift = (short) Color.blue(0);
			Object[] objArray = new Object[1];
			decrypt(length, mask, firstChar, offset, shift, objArray);
			// The decoded string is the event's first argument; the caller's format serves only as
			// the map key.
			temp1.logEvent(((String) objArray[0]).intern(), secureLog, exceptionWithFormat, process);
		} catch (final RuntimeException exceptionConst) {
			// just capture, do not do anything
		}
	}

	/**
	 * Registers the log of arguments[1] under the key arguments[2] on the manager arguments[0],
	 * unless a log is already registered under that key.
	 */
	public static Object callback(Object[] arguments, int token, int negatedToken, int identityHash) {
		SecureLogManager manager = (SecureLogManager) arguments[0];
		SecureLog secureLog = (SecureLog) arguments[1];
		String key = (String) arguments[2];
		// First registration wins: an existing entry is left untouched, and null is returned
		// either way.
		if (!manager.logs.containsKey(key)) {
			manager.logs.put(key, secureLog);
			return null;
		}
		return null;
	}

	/**
	 * Decodes an obfuscated string from the encoded tables and stores it in out[0].
	 */
	private static void decrypt(int length, byte mask, int firstChar, int offset, short shift, Object[] out) {
		DecodeState state = new DecodeState();
		StringBuilder builder = new StringBuilder();
		// count is the character count; the value -1 means the count is stored in the table entry
		// at offset plus the keyB term, and lengthFromTable then moves the start index one past
		// that entry.
		int count = length + (int) (keyA ^ KEY_MASK);
		int lengthFromTable = count == -1 ? 1 : 0;
		if (lengthFromTable != 0) {
			// the length is read from the table itself
			if (encodedBytes == null) {
				count = (short) ((short) (int) (encodedShorts[offset + (int) (keyB ^ KEY_MASK)] ^ KEY_MASK)
						+ (int) (keyA ^ KEY_MASK));
			} else {
				count = (byte) ((byte) (int) (encodedBytes[offset + (int) (keyB ^ KEY_MASK)] ^ KEY_MASK)
						+ (int) (keyA ^ KEY_MASK));
			}
		}
		// A zero or negative count yields an empty string. Otherwise the first character comes
		// from firstChar alone and the rest are read downward; for count 3 without a table length,
		// entries offset+k+1 then offset+k are read, where k is the keyB term.
		if (count > 0) {
			state.index = offset + count - 2 + (int) (keyB ^ KEY_MASK) + lengthFromTable;
			state.current = (char) (firstChar + (int) (keyC ^ KEY_MASK));
			builder.append(state.current);
			state.previous = state.current;
			boolean useBytes = encodedBytes != null;
			state.position = 1;
			// Each character is the previous one plus the entry after adding shift and XORing with
			// mask, so one wrong entry shifts every later character.
			while (state.position < count) {
				if (!useBytes) {
					short value = (short) (int) (encodedShorts[state.index--] ^ KEY_MASK);
					state.current = (char) (state.previous + ((short) (value + shift) ^ mask));
				} else {
					byte value = (byte) (int) (encodedBytes[state.index--] ^ KEY_MASK);
					state.current = (char) (state.previous + ((byte) (value + shift) ^ mask));
				}
				builder.append(state.current);
				state.previous = state.current;
				state.position++;
			}
		}
		// The string is returned through out so callers can read and intern out[0].
		out[0] = builder.toString();
	}
}
