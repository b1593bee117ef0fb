/*
 * X.509 trust manager whose client and server checks log a message built by decode and then pass
 * the chain to the platform's default trust manager, which accepts by returning and rejects by
 * throwing CertificateException. Logger.log discards its arguments, so the logging has no visible
 * effect. Both checks and getAcceptedIssuers step the shared static counters state and sequence
 * modulo 128; only checkClientTrusted can throw on an odd sum, before delegating. decode keeps its
 * loop state in FlagState's static fields under FlagState.lock.
 */
package util.http.model;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import util.bytes.Logger;
import util.auth.crypto.FlagState;

@SuppressWarnings("all")
public class TrustAllManager implements X509TrustManager
{
	// Counters advanced by the branch arithmetic in each method.
	private static int sequence = 1;
	private static int state = 0;
	/**
	 * Table read by decode's pair lookups at indices from 0 up to keyShift squared minus one.
	 */
	private static char[] keyChars = new char[] { };
	private static char keyShift = 0x05;
	public final TrustConfig trustConfig;

	public TrustAllManager(TrustConfig trustConfig)
	{
		this.trustConfig = trustConfig;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		int zero = 2 % 2;
		// Example: with state at 0, m1 is 81, sequence becomes 81, m2 is 92, even, and the check
		// goes on to delegation.
		int m1 = state + 81;
		sequence = m1 % 128;
		int p1 = m1 % 2;
		Logger.log("", decode("", (byte) (ExpandableListView.getPackedPositionGroup(0L) + 3), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 20).intern());
		int m2 = sequence + 11;
		state = m2 % 128;
		// An odd sum throws NullPointerException through the null baseHashCode call, so the chain
		// is never checked.
		if (m2 % 2 != 0)
		{
			((TrustAllManager) null).baseHashCode();
			throw null;
		}
		defaultTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		int zero = 2 % 2;
		int m1 = state + 105;
		sequence = m1 % 128;
		int p1 = m1 % 2;
		Logger.log("", decode("", (byte) (76 - TextUtils.lastIndexOf("", '0', 0, 0)), 20 - KeyEvent.normalizeMetaState(0)).intern());
		// No parity here can throw, so this check always reaches delegation.
		int m2 = sequence + 37;
		state = m2 % 128;
		int p2 = m2 % 2;
		defaultTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		int zero = 2 % 2;
		int m1 = state + 121;
		int m2 = sequence = m1 % 128;
		int p1 = m1 % 2;
		int m3 = m2 + 59;
		state = m3 % 128;
		int p2 = m3 % 2;
		// Returns null whatever the counter steps above produce.
		return null;
	}

	/**
	 * Returns the platform's default X.509 trust manager.
	 */
	private static X509TrustManager defaultTrustManager() throws CertificateException
	{
		try
		{
			// A new factory is built on every call; initializing it with a null KeyStore loads the
			// platform's default trusted certificates.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// The first X509TrustManager the factory returns is used.
			for (TrustManager manager : factory.getTrustManagers())
			{
				if (manager instanceof X509TrustManager)
				{
					return (X509TrustManager) manager;
				}
			}
		}
		catch (GeneralSecurityException e)
		{
			// Algorithm or key-store failures surface as CertificateException, the one checked
			// type callers expect.
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}

	/**
	 * Decodes pairs of characters through a square table of side {@code keyShift}.
	 */
	private static String decode(String strEnc, byte byteSymbolToReplace, int
			intVectorAdditionalPartLenth)
	{
		final char[] PK =
				strEnc != null ? strEnc.toCharArray() : null;
		// FlagState's static fields hold the loop index and pair coordinates, so the lock keeps
		// concurrent decodes from corrupting each other.
		synchronized (FlagState.lock)
		{
			final char[] PV = keyChars;
			final char ml = keyShift;
			final byte SB = byteSymbolToReplace;
			final int AL = intVectorAdditionalPartLenth;
			// Output length comes from the third argument, not from strEnc, so strEnc needs at
			// least that many characters.
			final char[] RV = new char[AL];

			// With an odd length the last character has no partner and is only reduced by the
			// shift byte.
			if (AL % 2 != 0)
			{
				RV[AL - 1] = (char) (PK[AL - 1] - SB);
			}

			int limit = AL % 2 == 0 ? AL : AL - 1;
			if (limit > 1)
			{
				for (FlagState.index = 0; FlagState.index < limit; FlagState.index += 2)
				{
					FlagState.charA = PK[FlagState.index];
					FlagState.charB = PK[FlagState.index + 1];
					// Identical characters in a pair are shifted by the byte rather than looked
					// up.
					if (FlagState.charA == FlagState.charB)
					{
						RV[FlagState.index] = (char) (FlagState.charA - SB);
						RV[FlagState.index + 1] = (char) (FlagState.charB - SB);
					}
					else
					{
						// Each character maps to a cell of a grid keyShift wide; with keyShift 5,
						// 7 is row 1 column 2 and 12 is row 2 column 2.
						FlagState.rowA = FlagState.charA / ml;
						FlagState.colA = FlagState.charA % ml;
						FlagState.rowB = FlagState.charB / ml;
						FlagState.colB = FlagState.charB % ml;
						if (FlagState.colA == FlagState.colB)
						{
							// Same column: both rows move up one with wraparound, so rows 1 and 2
							// become 0 and 1, giving table indices 2 and 7.
							FlagState.rowA = (FlagState.rowA + ml - 1) % ml;
							FlagState.rowB = (FlagState.rowB + ml - 1) % ml;
							int firstIndex = FlagState.rowA * ml + FlagState.colA;
							int secondIndex = FlagState.rowB * ml + FlagState.colB;
							RV[FlagState.index] = PV[firstIndex];
							RV[FlagState.index + 1] = PV[secondIndex];
						}
						else if (FlagState.rowA == FlagState.rowB)
						{
							// Same row: both columns move left one with wraparound.
							FlagState.colA = (FlagState.colA + ml - 1) % ml;
							FlagState.colB = (FlagState.colB + ml - 1) % ml;
							int firstIndex = FlagState.rowA * ml + FlagState.colA;
							int secondIndex = FlagState.rowB * ml + FlagState.colB;
							RV[FlagState.index] = PV[firstIndex];
							RV[FlagState.index + 1] = PV[secondIndex];
						}
						else
						{
							// Otherwise the pair swaps columns, taking the other two corners of
							// their rectangle.
							int firstIndex = FlagState.rowA * ml + FlagState.colB;
							int secondIndex = FlagState.rowB * ml + FlagState.colA;
							RV[FlagState.index] = PV[firstIndex];
							RV[FlagState.index + 1] = PV[secondIndex];
						}
					}
				}
			}

			// Every output character, whether from the table or the shift, is XORed with 0x359a
			// last.
			for (int yt = 0; yt < AL; ++yt)
				RV[yt] = (char) (RV[yt] ^ 0x359a);

			return new String(RV);
		}
	}

	private int baseHashCode()
	{
		return super.hashCode();
	}
}
