package com.welrotec.idp.mobile.otp.oath;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * Computes OTPs with a token's key, which the given authentication input opens.
 */
public interface OathDevice {

	/** A time-based OTP (RFC 6238). */
	SecureString getTotp(AuthInput authInput) throws IdpException;

	/**
	 * A challenge-response OTP (RFC 6287) by the OCRA suite of the device's settings.
	 *
	 * @param serverChallenge the challenge question (Q)
	 * @param clientChallenge for mutual challenge-response, appended to the server's; may be null
	 * @param passwordHash the hashed password (P) as hex, when the suite has one
	 * @param session the session information (S) as hex, when the suite has one
	 */
	SecureString getOcraOtp(AuthInput authInput, SecureString serverChallenge, SecureString clientChallenge,
			SecureString passwordHash, SecureString session) throws IdpException;

	/** Seconds for which the last OTP stays valid; 0 when it is not time-based. */
	int getLastOtpLifespan();

}
