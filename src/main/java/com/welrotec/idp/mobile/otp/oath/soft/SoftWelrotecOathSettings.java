/*
 * Declares the two settings of an OATH device that can be set: the OTP length and the maximum
 * challenge question length.
 */
package com.welrotec.idp.mobile.otp.oath.soft;

/**
 * Settings of a {@link com.welrotec.idp.mobile.otp.oath.WelrotecOathDevice}.
 */
public interface SoftWelrotecOathSettings {

	void setOtpLength(int otpLength);

	void setMaximumChallengeQuestionLength(int maxChallengeLength);

}
