/*
 * Computes OATH one-time passwords from the key a SoftOathToken opens for the given authentication
 * input, with lengths, time steps and the OCRA suite taken from SoftOathSettings. TOTP and OCRA
 * each build a message, pass it to compute for the HMAC and dynamic truncation, and record how
 * long the result stays valid in lastOtpLifespan for getLastOtpLifespan. The opened key is wiped
 * after each computation.
 */
package com.welrotec.idp.mobile.otp.oath.soft;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultCode;
import com.welrotec.idp.mobile.core.IdpResultDomain;
import com.welrotec.idp.mobile.core.util.SecureBytes;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.oath.OathDevice;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Clock;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A software OATH device: TOTP by RFC 6238 and OCRA by RFC 6287 over a soft token's key.
 */
public final class SoftOathDevice implements OathDevice {

	/** The time the OTPs are computed for; tests set a fixed clock. */
	static Clock clock = Clock.systemUTC();

	private final SoftOathToken token;
	private final SoftOathSettings settings;
	/**
	 * Overwritten only by a successful getTotp or getOcraOtp, and 0 before either.
	 */
	private int lastOtpLifespan;

	public SoftOathDevice(SoftOathToken token, SoftOathSettings settings) {
		this.token = token;
		this.settings = settings;
	}

	@Override
	public SecureString getTotp(AuthInput authInput) throws IdpException {
		// Whole seconds since the epoch; the moving factor is now / step as an 8-byte big-endian
		// counter.
		long now = clock.millis() / 1000;
		int step = settings.getTotpTimestepSeconds();
		byte[] secret = token.getSecret(authInput);
		try {
			String otp = compute("HmacSHA1", secret, ByteBuffer.allocate(8).putLong(now / step).array(), settings.getTotpLength());
			// Seconds left in the current step: with a 30-second step at now = 1000, 1000 % 30 =
			// 10, so 20.
			lastOtpLifespan = (int) (step - now % step);
			return new SecureBytes(otp);
		} finally {
			// Runs even when compute throws, so the key is wiped on both paths.
			Arrays.fill(secret, (byte) 0);
		}
	}

	@Override
	public SecureString getOcraOtp(AuthInput authInput, SecureString serverChallenge, SecureString clientChallenge,
			SecureString passwordHash, SecureString session) throws IdpException {
		if (settings.getOcraSuite() == null) {
			throw invalid("No OCRA suite is set");
		}
		String suite = settings.getOcraSuite().toString();
		// A suite such as OCRA-1:HOTP-SHA1-6:QN08 splits into version, function and data inputs;
		// HOTP-SHA1-6 gives HmacSHA1 and 6 digits.
		String[] parts = suite.split(":");
		String[] function = parts.length == 3 ? parts[1].split("-") : new String[0];
		if (!parts[0].equals("OCRA-1") || function.length != 3 || !function[0].equals("HOTP")) {
			throw invalid("Unsupported OCRA suite " + suite);
		}
		String algorithm = "Hmac" + function[1];
		int digits = Integer.parseInt(function[2]);

		long now = clock.millis() / 1000;
		int step = 0;
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		// The message starts with the suite's ASCII bytes and one zero byte, then each data input
		// in suite order.
		message.write(suite.getBytes(StandardCharsets.US_ASCII), 0, suite.length());
		message.write(0);
		for (String input : parts[2].split("-")) {
			switch (input.charAt(0)) {
			case 'Q':
				// A client challenge is appended to the server's before encoding, so both together
				// must fit the 128-byte question field.
				String question = serverChallenge.toString() + (clientChallenge != null ? clientChallenge.toString() : "");
				write(message, questionHex(input.charAt(1), question), 128, false);
				break;
			case 'P':
				write(message, hexOf(passwordHash, input), hashLength(input.substring(1)), true);
				break;
			case 'S':
				// A bare S means 64 bytes of session data; S128 means 128.
				write(message, hexOf(session, input), input.length() > 1 ? Integer.parseInt(input.substring(1)) : 64, true);
				break;
			case 'T':
				// T30S gives 30 × 1 seconds and T1M gives 60; the counter is now / step written as
				// 8 bytes.
				step = Integer.parseInt(input.substring(1, input.length() - 1)) * unitSeconds(input.charAt(input.length() - 1));
				write(message, Long.toHexString(now / step), 8, true);
				break;
			default:
				// C (a counter) is not kept by this device.
				throw invalid("Unsupported OCRA data input " + input);
			}
		}
		byte[] secret = token.getSecret(authInput);
		try {
			String otp = compute(algorithm, secret, message.toByteArray(), digits);
			// Only a suite with a T input gives a lifespan; any other gives 0.
			lastOtpLifespan = step > 0 ? (int) (step - now % step) : 0;
			return new SecureBytes(otp);
		} finally {
			Arrays.fill(secret, (byte) 0);
		}
	}

	@Override
	public int getLastOtpLifespan() {
		return lastOtpLifespan;
	}

	/** HOTP's dynamic truncation (RFC 4226) of the HMAC of message, as digits decimal digits. */
	static String compute(String algorithm, byte[] secret, byte[] message, int digits) throws IdpException {
		try {
			Mac mac = Mac.getInstance(algorithm);
			mac.init(new SecretKeySpec(secret, "RAW"));
			byte[] hash = mac.doFinal(message);
			// The low four bits of the last HMAC byte choose where four bytes are read; masking
			// the first with 0x7f keeps the result a positive 31-bit number.
			int offset = hash[hash.length - 1] & 0xf;
			int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
					| ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
			// For 6 digits a truncated value ending in 1234 becomes "1234" and is padded to
			// "001234".
			String otp = Integer.toString((int) (binary % (long) Math.pow(10, digits)));
			while (otp.length() < digits) {
				otp = "0" + otp;
			}
			return otp;
		} catch (GeneralSecurityException e) {
			throw invalid("OTP computation failed: " + e.getMessage());
		}
	}

	/** The challenge question as hex, by its format: A(lphanumeric), N(umeric) or H(ex). */
	private static String questionHex(char format, String question) throws IdpException {
		// A reads the question's ASCII bytes as hex, so "AB" gives 4142; N converts decimal to
		// hex, so 1234 gives 4d2; H uses the text as given.
		switch (format) {
		case 'A':
			return String.format("%x", new BigInteger(1, question.getBytes(StandardCharsets.US_ASCII)));
		case 'N':
			try {
				return new BigInteger(question, 10).toString(16);
			} catch (NumberFormatException e) {
				throw invalid("OCRA challenge is not numeric");
			}
		case 'H':
			return question;
		default:
			throw invalid("Unsupported OCRA challenge format " + format);
		}
	}

	private static String hexOf(SecureString value, String input) throws IdpException {
		if (value == null) {
			throw invalid("The OCRA suite needs a value for " + input);
		}
		return value.toString();
	}

	/**
	 * Writes hex as length bytes: the question is padded on the right, the other inputs on the
	 * left, as in RFC 6287.
	 */
	private static void write(ByteArrayOutputStream message, String hex, int length, boolean padLeft) throws IdpException {
		StringBuilder padded = new StringBuilder(hex);
		// Hex is padded with zeros up to twice the byte length: the counter 3 in 8 bytes becomes
		// 0000000000000003.
		while (padded.length() < length * 2) {
			if (padLeft) {
				padded.insert(0, '0');
			} else {
				padded.append('0');
			}
		}
		// Input longer than its field is rejected rather than cut.
		if (padded.length() > length * 2) {
			throw invalid("OCRA data input longer than " + length + " bytes");
		}
		try {
			for (int i = 0; i < padded.length(); i += 2) {
				message.write(Integer.parseInt(padded.substring(i, i + 2), 16));
			}
		} catch (NumberFormatException e) {
			throw invalid("OCRA data input is not hex");
		}
	}

	private static int hashLength(String hash) throws IdpException {
		// Matches the name after P case-insensitively under Locale.ROOT, so PSHA256 and Psha256
		// both give 32 bytes.
		switch (hash.toUpperCase(Locale.ROOT)) {
		case "SHA1":
			return 20;
		case "SHA256":
			return 32;
		case "SHA512":
			return 64;
		default:
			throw invalid("Unsupported OCRA password hash " + hash);
		}
	}

	private static int unitSeconds(char unit) throws IdpException {
		switch (unit) {
		case 'S':
			return 1;
		case 'M':
			return 60;
		case 'H':
			return 3600;
		default:
			throw invalid("Unsupported OCRA time step unit " + unit);
		}
	}

	private static IdpException invalid(String message) {
		// Every suite or input problem here carries the TOKEN_IS_NOT_SUPPORTED code of the IDP
		// domain.
		return new IdpException(IdpResultDomain.IDP, IdpResultCode.TOKEN_IS_NOT_SUPPORTED, message);
	}

}
