/*
 * Checks installed packages against a configured set of hex hash values and reports the matches as
 * a FilterSet. verify validates the flags and passes on whether to stop at the first match;
 * buildResult reads the candidate values through extractValues, then makes a series of reflective
 * calls whose class and member names are built at run time by decodeString and decodeChars. For
 * each package whose flag field lacks bit 0, it hashes every signature and compares the result
 * with each remaining candidate. Any failure is rethrown unchanged through sneakyThrow.
 */
package util.app.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import util.auth6.AuthSettings;
import util.charmath.BlockCipher;
import util.error2.CodedException;
import util.error2.FilterSet;
import util.error2.NamePair;
import util.error2.ObjectList;

public final class SignatureVerifier {

	/**
	 * Collects installed non-system packages whose signature hash matches one of the configured values.
	 */
	public static FilterSet verify(Context context, int flags, AuthSettings.ConfigSource source) throws CodedException {
		PackageVerifier.checkFlags(flags);
		// Code 124 is thrown when any bit in 0x7f0000 is set but bit 0x200000 is not, so the other
		// bits in that range need 0x200000 with them.
		if ((flags & 0x7f0000) != 0 && (flags & 0x200000) == 0) {
			throw new CodedException(124, (String) null);
		}

		// When bit 0x100 is set, the package loop stops once the first match has been collected.
		boolean includeCache = (flags & 0x100) != 0;
		return buildResult(context, includeCache, source);
	}

	private static FilterSet buildResult(Context context, boolean includeCache, AuthSettings.ConfigSource source) throws CodedException {
		try {
			if (context == null) {
				throw new CodedException(103, (String) null);
			}

			ObjectList<String> candidates = extractValues(source);
			ObjectList<NamePair> collected = null;
			int matchFlags = 0;

			Object service;
			try {
				// The invoked method's own exception is rethrown rather than the reflection
				// wrapper, so callers see the real failure.
				service = Class.forName(decodeString(true, 3, 290, "", 23).intern())
						.getMethod(decodeString(true, 6, 289, "", 17).intern(), new Class[0])
						.invoke(context, new Object[0]);
			} catch (Throwable throwable) {
				Throwable cause = throwable.getCause();
				if (cause != null) {
					throw cause;
				}
				throw throwable;
			}
			if (service == null) {
				throw new CodedException(101, (String) null);
			}

			List<?> packages;
			try {
				packages = (List<?>) Class.forName(decodeChars(new int[] {}, 33).intern())
						.getMethod(decodeString(false, 8, 291, "", 20).intern(), int.class)
						.invoke(service, 134217792);
			} catch (Throwable throwable) {
				Throwable cause = throwable.getCause();
				if (cause != null) {
					throw cause;
				}
				throw throwable;
			}

			// Every element is cast to PackageInfo, so a list holding anything else fails with
			// ClassCastException.
			for (Object item : packages) {
				PackageInfo info = (PackageInfo) item;
				Object details = Class.forName(decodeChars(new int[] {}, 30).intern())
						.getField(decodeChars(new int[] {}, 15).intern()).get(info);
				if (details == null) {
					throw new CodedException(106, (String) null);
				}

				int detailFlags = Class.forName(decodeString(true, 9, 288, "", 34).intern())
						.getField(decodeChars(new int[] {}, 5).intern()).getInt(details);
				// Entries whose flag field has bit 0 set are skipped before any signature is read.
				if ((detailFlags & 1) != 0) {
					continue;
				}

				Signature[] signatures = PackageVerifier.getSignatures(context, info.packageName);
				// A package with no readable signatures is skipped rather than treated as an
				// error.
				if (signatures == null) {
					continue;
				}

				try {
					for (Signature signature : signatures) {
						// The algorithm object is looked up by name, given the signature bytes,
						// and then asked for a byte array, which is compared against each
						// candidate.
						String algorithmName = decodeChars(new int[] {}, 7).intern();
						Object algorithm;
						try {
							algorithm = Class.forName(decodeString(false, 4, 289, "", 27).intern())
									.getMethod(decodeString(true, 4, 292, "", 11).intern(), String.class)
									.invoke(null, algorithmName);
						} catch (Throwable throwable) {
							Throwable cause = throwable.getCause();
							if (cause != null) {
								throw cause;
							}
							throw throwable;
						}

						byte[] signatureBytes = signature.toByteArray();
						try {
							Class.forName(decodeString(false, 4, 289, "", 27).intern())
									.getMethod(decodeChars(new int[] {}, 6).intern(), byte[].class)
									.invoke(algorithm, signatureBytes);
						} catch (Throwable throwable) {
							Throwable cause = throwable.getCause();
							if (cause != null) {
								throw cause;
							}
							throw throwable;
						}

						byte[] computed;
						try {
							computed = (byte[]) Class.forName(decodeString(false, 4, 289, "", 27).intern())
									.getMethod(decodeChars(new int[] {}, 6).intern(), new Class[0])
									.invoke(algorithm, new Object[0]);
						} catch (Throwable throwable) {
							Throwable cause = throwable.getCause();
							if (cause != null) {
								throw cause;
							}
							throw throwable;
						}

						for (int i = 0; i < candidates.size(); i++) {
							// Each candidate is taken out of the list as it is compared.
							String candidate = candidates.removeAt(i);
							byte[] candidateHash = PackageVerifier.hexToBytes(candidate);
							if (Arrays.equals(candidateHash, computed)) {
								if (collected == null) {
									collected = new ObjectList<NamePair>();
								}
								String metadata = PackageVerifier.getPackageMetadata(context, info.packageName);
								// The pair's name joins the package name, a separator and the
								// package metadata, and its value is the matching hex string.
								collected.add(new NamePair(info.packageName + decodeString(true, 1, 234, "", 2).intern() + metadata, candidate));
								matchFlags = 2048;
								break;
							}
						}
					}
				} catch (NoSuchAlgorithmException e) {
					// An unknown algorithm name becomes error code 127.
					throw new CodedException(127, (String) null);
				}

				// Stop after the first matching entry when requested
				if (includeCache && collected != null && collected.size() == 1) {
					break;
				}
			}

			// matchFlags stays 0 unless at least one match was found. The collected list is
			// cleared after the result is built from it.
			FilterSet result = new FilterSet.Builder().setFlags(matchFlags).setList(2097152, collected).build();
			if (collected != null && collected.size() > 0) {
				collected.clear();
			}
			return result;
		} catch (Throwable throwable) {
			// Every throwable, checked or not, leaves this method unwrapped.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * Unpacks pairs of ints into chars and deciphers them block by block.
	 */
	private static String decodeChars(int[] packed, int length) {
		// Each pair of ints yields four chars, with the high 16 bits first. For example,
		// 0x00410042 gives the chars 0x41 and 0x42.
		char[] decoded = new char[packed.length * 2];
		// processBlock works on a copy of the shared table.
		int[] expandedKey = BIT_MAP.clone();
		for (int i = 0; i < packed.length; i += 2) {
			int hi = packed[i];
			int lo = packed[i + 1];
			char[] block = new char[] {
				(char) (hi >>> 16),
				(char) hi,
				(char) (lo >>> 16),
				(char) lo
			};
			BlockCipher.processBlock(block, expandedKey, false);
			int pos = i * 2;
			decoded[pos] = block[0];
			decoded[pos + 1] = block[1];
			decoded[pos + 2] = block[2];
			decoded[pos + 3] = block[3];
		}

		// Only the first length chars are kept, which drops any padding from the last block.
		String result = new String(decoded, 0, length);
		return result;
	}

	private static final int RECOVERY_KEY = 189;

	/**
	 * A null source or a missing or empty map gives error 126. Only the values are kept, in the
	 * map's iteration order, and null entries are skipped.
	 */
	private static ObjectList<String> extractValues(AuthSettings.ConfigSource source) throws CodedException {
		if (source == null) {
			throw new CodedException(126, (String) null);
		}

		Map<String, String> values = source.get(AuthSettings.ConfigKey.ENTRIES);
		if (values == null || values.isEmpty()) {
			throw new CodedException(126, (String) null);
		}

		ObjectList<String> result = new ObjectList<String>();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (entry == null) {
				continue;
			}
			result.add(entry.getValue());
		}
		return result;
	}

	private static final int[] BIT_MAP = new int[0];

	/**
	 * Shifts each char, then optionally rotates and reverses the result.
	 */
	private static String decodeString(boolean reverse, int rotate, int mask, String salt, int length) {
		char[] encoded = salt == null ? null : salt.toCharArray();
		char[] decoded = new char[length];
		for (int i = 0; i < length; i++) {
			// Each char is shifted by mask and then by minus RECOVERY_KEY. The result is cut to 16
			// bits.
			decoded[i] = (char) (mask + encoded[i]);
			decoded[i] = (char) (decoded[i] - RECOVERY_KEY);
		}
		if (rotate > 0) {
			char[] temp = new char[length];
			System.arraycopy(decoded, 0, temp, 0, length);
			// This is a left rotation by rotate places. With length 5 and rotate 2, "abcde"
			// becomes "cdeab".
			System.arraycopy(temp, 0, decoded, length - rotate, rotate);
			System.arraycopy(temp, rotate, decoded, 0, length - rotate);
		}
		// Reversal happens after rotation, so the order of these two steps changes the result.
		if (reverse) {
			char[] temp = new char[length];
			for (int i = 0; i < length; i++) {
				temp[i] = decoded[length - i - 1];
			}
			decoded = temp;
		}
		String result = new String(decoded);
		return result;
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so a checked throwable passes through without being declared.
		// The RuntimeException return type lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
