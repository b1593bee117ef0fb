package com.welrotec.idp.mobile.core.util;

import android.os.Process;
import android.view.View;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Calendar;
import java.util.TimeZone;

import util.auth.crypto.CounterStateE;

/**
 * This class defines useful tools
 */
public final class Tools {

	// Key mixed into every character by decodeString
	private static long stringKey;

	// Branch counters updated by the methods of this class; decodeName branches on them
	private static int flowCounter;
	private static int flowState;

	/**
	 * Empty byte array; it is also the table read by decodeName.
	 */
	public static final byte[] EMPTY_BYTES = new byte[] {};

	public static final int	SIZE		= 24;

	static {
		flowState = 1;
		initKey();
		int next = flowCounter + 19;
		flowState = next % 128;
		int parity = next % 2;
	}

	private Tools() {
	}


	/**
	 * Generates a public key from a byte array representing the modulus and the public exponent of
	 * a RSA public key.
	 * 
	 * @param modulus
	 *            the modulus of the public key
	 * @param publicExponent
	 *            the public exponent of the public key
	 * @return public key
	 */
	public static PublicKey generatePublicKeyFromByteArray(byte[] modulus, byte[] publicExponent) {
		BigInteger mod = new BigInteger(modulus);
		BigInteger exp = new BigInteger(publicExponent);

		RSAPublicKeySpec pubKeySpec = new RSAPublicKeySpec(mod, exp);

		try {
			KeyFactory keyFactory = KeyFactory.getInstance(
					decodeString("", 16477 - (Process.myTid() >> 22)).intern());
			return keyFactory.generatePublic(pubKeySpec);
		} catch (Exception e) {
			// Message and cause are read through reflection, using method names decoded at runtime
			byte seed;
			String message;
			try {
				seed = (byte) 0;
				byte offset = seed;
				message = (String) Exception.class
						.getMethod(decodeName(seed, offset, (byte) (offset + 1)), (Class<?>[]) null)
						.invoke(e, (Object[]) null);
			} catch (Throwable t) {
				Throwable inner = t.getCause();
				if (inner != null) {
					throw sneakyThrow(inner);
				}
				throw sneakyThrow(t);
			}
			Throwable cause;
			try {
				byte offset = (byte) (seed + 1);
				cause = (Throwable) Exception.class
						.getMethod(decodeName(seed, offset, (byte) (offset - 1)), (Class<?>[]) null)
						.invoke(e, (Object[]) null);
			} catch (Throwable t) {
				Throwable inner = t.getCause();
				if (inner != null) {
					throw sneakyThrow(inner);
				}
				throw sneakyThrow(t);
			}
			throw new IllegalArgumentException(message, cause);
		}
	}

	/**
	 * Returns current UTC time in milliseconds
	 *
	 * @return current timestamp
	 */
	public static long getUtc() {
		int zero = 2 % 2;
		int next = flowState + 61;
		flowCounter = next % 128;
		int parity = next % 2;
		long timeInMillis = Calendar.getInstance(TimeZone.getTimeZone(
				decodeString("", View.MeasureSpec.makeMeasureSpec(0, 0) + 1481).intern())).getTimeInMillis();
		int after = flowCounter + 77;
		flowState = after % 128;
		int afterParity = after % 2;
		return timeInMillis;
	}

	private static String decodeString(String encoded, int key) {
		char[] chars = encoded != null ? encoded.toCharArray() : null;
		String result;
		synchronized (CounterStateE.lock) {
			CounterStateE.key = key;
			char[] decoded = new char[chars.length];
			CounterStateE.index = 0;
			while (CounterStateE.index < chars.length) {
				decoded[CounterStateE.index] = (char) (int) (chars[CounterStateE.index]
						^ CounterStateE.index * CounterStateE.key ^ stringKey);
				CounterStateE.index++;
			}
			result = new String(decoded);
		}
		return result;
	}

	private static String decodeName(byte seed, int offset, short start) {
		int zero = 2 % 2;
		int counter = flowCounter;
		int next = counter + 123;
		flowState = next % 128;
		int parity = next % 2;
		int pos = -1;
		byte[] out;
		decode: {
			byte[] source;
			int value;
			int src;
			int last;
			int delta;
			prime: {
				init: {
					if (parity == 0) {
						source = EMPTY_BYTES;
						int length = 66 << (5 >>> offset);
						value = 117 % (2 % seed);
						src = start * 8 + 28;
						out = new byte[length];
						last = length + 1;
						if (source != null) {
							break init;
						}
					} else {
						source = EMPTY_BYTES;
						int doubled = offset * 2;
						src = 13 - start * 9;
						out = new byte[10 - doubled];
						last = 9 - doubled;
						value = 103 - seed * 4;
						if (source != null) {
							break init;
						}
					}
					counter += 39;
					flowState = counter % 128;
					int counterParity = counter % 2;
					delta = src;
					break prime;
				}
				pos++;
				out[pos] = (byte) value;
				if (pos == last) {
					break decode;
				}
				delta = source[src];
			}
			while (true) {
				src++;
				value = value + -delta - 9;
				pos++;
				out[pos] = (byte) value;
				if (pos == last) {
					break;
				}
				delta = source[src];
			}
		}
		return new String(out, 0);
	}

	static void initKey() {
		stringKey = -8669978754345098869L;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
