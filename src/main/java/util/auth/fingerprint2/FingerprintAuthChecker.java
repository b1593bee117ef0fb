/*
 * Returns a device fingerprint as the key bytes that the SecureStorage superclass asks for.
 * getKeyBytes uses the session field if it is set, or else opens a FingerprintSession on the
 * inherited source. It then reads the fingerprint and releases the session on both the success and
 * the failure path. A DeviceFingerprintException becomes an AuthException carrying its code and
 * message, is reported through ErrorReporter and is then thrown. decodeString produces the
 * reflective method name and the first report argument, and the static block sets its key before
 * any decoding can run.
 */
package util.auth.fingerprint2;

import android.text.TextUtils;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.securestorage.IdpSecureStorageException;

import util.auth.device.AuthException;
import util.auth.device.FingerprintSession;
import util.auth.error.ErrorReporter;
import util.auth.crypto.ShuffleState;

public class FingerprintAuthChecker extends SecureStorage
{

	private static int kya;

	private static int doc;

	private static int lol;

	private static long Seed;

	private static int counter;

	protected FingerprintSession session = null;

	static
	{
		counter = 1;
		// Seed must be set before decodeString runs, because every decoded char depends on it.
		initDecodeKey();
		doc = 0;
		lol = 1;
		// kya is still 0 here, so wtf is 89 and counter ends at 89.
		int wtf = kya + 89;
		counter = wtf % 128;
		if (wtf % 2 == 0)
		{
			throw null;
		}
	}

	FingerprintAuthChecker(final String str, final DeviceFingerprintSource obj)
			throws IdpSecureStorageException
	{
		super(str, obj);
	}

	@Override
	protected byte[] getKeyBytes(final boolean z, final int i)
	{
		try
		{
			int size = 2 % 2;
			int value1 = doc;
			int Seed1 = ((value1 | 103) << 1) - (value1 ^ 103);
			lol = Seed1 % 128;
			Seed1 %= 2;
			FingerprintSession activeSession = null;
			byte[] authMode;
			try
			{
				try
				{
					// A session already held in the field is used as is, yet it is released at the
					// end just like a newly opened one.
					activeSession = session;
					if (activeSession == null)
					{
						value1 += 34;
						int value3 = ~value1 + (value1 << 1);
						lol = value3 % 128;
						if (value3 % 2 == 0)
						{
							int b2 = super.hashCode();
							throw null;
						}
						// With z true the session is opened with the extra true flag and i;
						// otherwise only the source is passed.
						if (z)
						{
							activeSession = new FingerprintSession(source, true, i);
							int value4 = lol;
							int value5 = (value4 & ~101 | ~value4 & 101) + ((value4 & 101) << 1);
							doc = value5 % 128;
							value5 %= 2;
						}
						else
						{
							activeSession = new FingerprintSession(source);
							int value4 = lol + 57;
							doc = value4 % 128;
							value4 %= 2;
						}
					}
					else
					{
						int value3 = ((value1 | 95) << 1) - (value1 & ~95 | ~value1 & 95);
						lol = value3 % 128;
						if (value3 % 2 == 0)
						{
							int value4 = 3 % 3;
						}
					}
					authMode = activeSession.getFingerprint();
				}
				catch (DeviceFingerprintException e)
				{
					int code = e.getCode();
					String message;
					try
					{
						// the message accessor is looked up by its encoded name
						message = (String) DeviceFingerprintException.class
								.getMethod(decodeString("", -TextUtils.lastIndexOf("", '0')).intern(), null)
								.invoke(e, null);
					}
					catch (Throwable reflectionError)
					{
						// Method.invoke wraps the accessor's own failure in
						// InvocationTargetException, so unwrapping the cause rethrows the original
						// exception instead of the wrapper.
						Throwable cause = reflectionError.getCause();
						if (cause != null)
						{
							throw cause;
						}
						throw reflectionError;
					}
					// The caught exception is kept as the cause, so its stack trace survives the
					// conversion.
					AuthException e1 = new AuthException(code, message, e);
					ErrorReporter.report(decodeString("", -TextUtils.indexOf("", '0', 0, 0)).intern(), e1);
					throw e1;
				}
			}
			catch (Throwable thrown)
			{
				// a session that was obtained is released before the failure propagates
				if (activeSession != null)
				{
					// Releasing here covers both the converted AuthException and any other
					// failure, and the throwable is then rethrown unchanged.
					activeSession.release();
					int value6 = doc;
					int value7 = ((value6 | 21) << 1) - (~value6 & 21 | value6 & ~21);
					lol = value7 % 128;
					value7 %= 2;
				}
				throw thrown;
			}
			if (activeSession != null)
			{
				int b1 = doc + 111;
				lol = b1 % 128;
				if (b1 % 2 == 0)
				{
					activeSession.release();
					int b3 = super.hashCode();
					throw null;
				}
				// On success the session is released before the bytes are returned, so no session
				// stays open after a read.
				activeSession.release();
				int b4 = doc;
				int value8 = ((b4 ^ 85 | b4 & 85) << 1) - (~b4 & 85 | b4 & ~85);
				lol = value8 % 128;
				value8 %= 2;
			}
			int b5 = doc + 99;
			lol = b5 % 128;
			if (b5 % 2 == 0)
			{
				int value9 = super.hashCode();
				throw null;
			}
			return authMode;
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	private static String decodeString(final String data, int key)
	{
		char[] arrayOfChar = data != null ? data.toCharArray() : null;
		// ShuffleState.index and previous are static and act as loop variables, so the lock keeps
		// concurrent decodes from overwriting each other's position.
		synchronized (ShuffleState.lock)
		{
			char[] arrayOfChar1 =
					ShuffleState.shuffle(Seed, arrayOfChar, key);
			for (ShuffleState.index = 4; ShuffleState.index < arrayOfChar1.length; ShuffleState.index++)
			{
				ShuffleState.previous = ShuffleState.index - 4;
				// The first four chars act as a key. Each later char is XORed with the key char
				// chosen by index % 4 and with (index - 4) times Seed, truncated to a char, and
				// the four key chars are dropped from the result.
				arrayOfChar1[ShuffleState.index] = (char) (arrayOfChar1[ShuffleState.index] ^
						arrayOfChar1[(ShuffleState.index % 4)] ^ ShuffleState.previous * Seed);
			}
			return new String(arrayOfChar1, 4, arrayOfChar1.length - 4);
		}
	}

	static void initDecodeKey()
	{
		Seed = 8601447496481436591L;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Type erasure makes the cast a no-op, so the original throwable is thrown as is. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...), and the
		// method never returns.
		throw (T) thrown;
	}
}
