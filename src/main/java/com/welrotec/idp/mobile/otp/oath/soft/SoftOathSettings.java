package com.welrotec.idp.mobile.otp.oath.soft;

import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * Settings of a software OATH device: TOTP of 6 digits every 30 seconds unless set otherwise,
 * and the OCRA suite for challenge-response.
 */
public class SoftOathSettings {

	public enum OathTimestepType {
		NONE(0),
		SECONDS(1),
		MINUTES(60),
		HOURS(3600);

		private final int seconds;

		OathTimestepType(int seconds) {
			this.seconds = seconds;
		}
	}

	private SecureString ocraSuite;
	private int totpLength = 6;
	private int totpTimestepSize = 30;
	private OathTimestepType totpTimestepType = OathTimestepType.SECONDS;

	public void setOcraSuite(SecureString ocraSuite) {
		this.ocraSuite = ocraSuite;
	}

	public SecureString getOcraSuite() {
		return ocraSuite;
	}

	public void setTotpLength(int totpLength) {
		this.totpLength = totpLength;
	}

	public int getTotpLength() {
		return totpLength;
	}

	public void setTotpTimestepSize(int totpTimestepSize) {
		this.totpTimestepSize = totpTimestepSize;
	}

	public void setTotpTimestepType(OathTimestepType totpTimestepType) {
		this.totpTimestepType = totpTimestepType;
	}

	/** The TOTP time step in seconds. */
	public int getTotpTimestepSeconds() {
		return totpTimestepSize * totpTimestepType.seconds;
	}

}
