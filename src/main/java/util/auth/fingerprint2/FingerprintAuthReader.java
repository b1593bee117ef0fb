/*
 * Returns a device fingerprint as the key bytes requested by the SecureStorage superclass. It
 * takes the session field if it is set, or else opens a FingerprintSession on the inherited
 * source. Fingerprint failures become an AuthException with the original code and message, which
 * is reported through ErrorReporter and thrown, while other checked throwables pass through
 * sneakyThrow. decodeString rebuilds text from a slice of decodeTable, which the static block
 * fills before any call. The static counters Seed and lastIndexOf are rewritten on each call and
 * are shared across instances.
 */
package util.auth.fingerprint2;

import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.securestorage.IdpSecureStorageException;

import util.auth.device.AuthException;
import util.auth.device.FingerprintSession;
import util.auth.error.ErrorReporter;
import util.auth.crypto.CounterState;

public class FingerprintAuthReader extends SecureStorage
{

	private static char[] decodeTable;

	private static int seed = 1;

	private static int lastIndexOf;

	private static int Seed;

	private static int Seed2;

	protected FingerprintSession session = null;

	static
	{
		initDecodeTable();
		lastIndexOf = 0;
		Seed = 1;
		// seed is 1 here, so Seed2 is set to 90.
		int Seed1 = seed + 89;
		Seed2 = Seed1 % 128;
		int Seed3 = Seed1 % 2;
	}

	FingerprintAuthReader(String storageName, DeviceFingerprintSource source)
			throws IdpSecureStorageException
	{
		super(storageName, source);
	}

	@Override
	protected byte[] getKeyBytes(boolean forUpdate, int totalduration)
	{
		try
		{
			int size = 2 % 2;
			int value2 = Seed;
			// Seed3 is Seed plus 43, written in bit operations. On the first call Seed is 1, so
			// Seed3 is 44, lastIndexOf becomes 44 and the branch below is skipped.
			int Seed3 = (value2 ^ 43) + ((value2 & 43) << 1);
			int value1 = Seed3 % 128;
			lastIndexOf = value1;
			if (Seed3 % 2 != 0)
			{
				throw null;
			}
			FingerprintSession activeSession;
			byte[] authMode;
			try
			{
				activeSession = session;
				// A session already in the field is used without opening a new one.
				if (activeSession != null)
				{
					int value3 = value1 & 75;
					int value4 = -(-(value1 ^ 75 | value3));
					int Seed4 = value3 ^ value4;
					int Seed5 = (value3 & value4) << 1;
					Seed = (Seed4 + Seed5) % 128;
					int Seed6 = (Seed4 + Seed5) % 2;
				}
				else if (forUpdate)
				{
					activeSession = new FingerprintSession(source, true, totalduration);
					int value3 = lastIndexOf;
					int Seed7 = (value3 & 92) + (value3 | 92) - 1;
					Seed = Seed7 % 128;
					int Seed8 = Seed7 % 2;
				}
				else
				{
					activeSession = new FingerprintSession(source);
					int value3 = lastIndexOf;
					int value4 = value3 & 83;
					int value5 = -(-(value3 ^ 83 | value4));
					int Seed9 = (value4 & value5) + (value5 | value4);
					Seed = Seed9 % 128;
					int Seed10 = Seed9 % 2;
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
							.getMethod(decodeString(new int[] {}, true, "").intern(), null)
							.invoke(e, null);
				}
				catch (Throwable reflectionError)
				{
					// Unwrapping the invocation wrapper rethrows the accessor's own exception
					// rather than the reflective one.
					Throwable cause = reflectionError.getCause();
					if (cause != null)
					{
						throw cause;
					}
					throw reflectionError;
				}
				// The code and message come from the caught exception, which is also kept as the
				// cause.
				AuthException authException = new AuthException(code, message, e);
				ErrorReporter.report(decodeString(new int[] {}, false, "").intern(), authException);
				throw authException;
			}
			int value3 = Seed;
			int Seed11 = (value3 ^ 46) + ((value3 & 46) << 1) - 1;
			lastIndexOf = Seed11 % 128;
			int Seed12 = Seed11 % 2;
			return authMode;
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	// params holds offset, length, shift and rotation into the decode table
	private static String decodeString(final int[] params, final boolean flag, final String str)
	{
		try
		{
			// Without a string, the difference step below is skipped, and only the table copy,
			// rotation, reversal and shift apply.
			byte[] bytes = str != null ? str.getBytes("") : null;
			// CounterState.counter is a static loop index shared by all decodes, so the lock is
			// held for the whole transformation.
			synchronized (CounterState.lock)
			{
				// params must hold at least four values, and offset + length must fit inside
				// decodeTable; otherwise the copy throws and the error leaves through sneakyThrow.
				int offset = params[0];
				int length = params[1];
				int shift = params[2];
				int rotation = params[3];
				char[] arrayOfChar = new char[length];
				System.arraycopy(decodeTable, offset, arrayOfChar, 0, length);
				if (bytes != null)
				{
					char[] arrayOfChar1 = new char[length];
					char previous = '\0';
					for (CounterState.counter = 0; CounterState.counter < length; CounterState.counter++)
					{
						// Each output char is twice the table char, plus one where the matching
						// byte is 1, minus the previous output char. Table chars 3, 5 with bytes
						// 1, 0 give 7, then 10 - 7 = 3, and bytes must be at least length long.
						if (bytes[CounterState.counter] == 1)
						{
							arrayOfChar1[CounterState.counter] =
									(char) ((arrayOfChar[CounterState.counter] << 1) + 1 - previous);
						}
						else
						{
							arrayOfChar1[CounterState.counter] =
									(char) ((arrayOfChar[CounterState.counter] << 1) - previous);
						}
						previous = arrayOfChar1[CounterState.counter];
					}
					arrayOfChar = arrayOfChar1;
				}
				if (rotation > 0)
				{
					char[] arrayOfChar2 = new char[length];
					System.arraycopy(arrayOfChar, 0, arrayOfChar2, 0, length);
					// Together these copies rotate left by rotation, so "abcd" with rotation 1
					// becomes "bcda".
					System.arraycopy(arrayOfChar2, 0, arrayOfChar, length - rotation, rotation);
					System.arraycopy(arrayOfChar2, rotation, arrayOfChar, 0, length - rotation);
				}
				// Reversal comes after the rotation, so "bcda" turns into "adcb"; swapping the two
				// steps would give a different string.
				if (flag)
				{
					char[] arrayOfChar2 = new char[length];
					for (CounterState.counter = 0; CounterState.counter < length; CounterState.counter++)
					{
						arrayOfChar2[CounterState.counter] =
								arrayOfChar[(length - CounterState.counter - 1)];
					}
					arrayOfChar = arrayOfChar2;
				}
				if (shift > 0)
				{
					for (CounterState.counter = 0; CounterState.counter < length; CounterState.counter++)
					{
						// Each char is lowered by the shift value, so 'd' with shift 3 becomes
						// 'a'.
						arrayOfChar[CounterState.counter] -= params[2];
					}
				}
				return new String(arrayOfChar);
			}
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}

	static void initDecodeTable()
	{
		decodeTable = new char[] {};
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Erasure turns the cast into a no-op, so callers can write throw sneakyThrow(...) and the
		// method never returns normally.
		throw (T) thrown;
	}
}
