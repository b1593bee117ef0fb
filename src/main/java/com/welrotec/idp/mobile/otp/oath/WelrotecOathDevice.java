package com.welrotec.idp.mobile.otp.oath;

import com.welrotec.idp.mobile.authentication.AuthInput;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.List;

/**
 * An OATH device with event (HOTP) and time based OTPs, OCRA challenge-responses and signatures
 * of data lists.
 */
public interface WelrotecOathDevice {

	SecureString getHotp(AuthInput authInput) throws IdpException;

	SecureString getTotp(AuthInput authInput) throws IdpException;

	SecureString getOcraEventChallengeResponse(AuthInput authInput, SecureString challenge) throws IdpException;

	SecureString getOcraTimeChallengeResponse(AuthInput authInput, SecureString challenge) throws IdpException;

	SecureString getOcraEventSignature(AuthInput authInput, List<SecureString> data) throws IdpException;

	SecureString getOcraTimeSignature(AuthInput authInput, List<SecureString> data) throws IdpException;

	/** Seconds for which the last OTP stays valid; 0 when it is not time-based. */
	int getLastOtpLifespan();

}
