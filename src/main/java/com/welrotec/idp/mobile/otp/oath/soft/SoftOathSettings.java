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

	/** How an OCRA challenge question is written. */
	public enum OcraChallengeQuestionFormat {
		NUMERIC,
		HEXADECIMAL
	}

	private SecureString ocraSuite;
	private int totpLength = 6;
	private int totpTimestepSize = 30;
	private OathTimestepType totpTimestepType = OathTimestepType.SECONDS;
	private OcraChallengeQuestionFormat ocraChallengeQuestionFormat = OcraChallengeQuestionFormat.NUMERIC;
	private int ocraMaximumChallengeQuestionLength = 8;
	private OathTimestepType ocraTimestepType = OathTimestepType.NONE;
	private int ocraTimestepSize;
	private long ocraStartTime;
	private boolean ocraCounterUsed;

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

	public void setOcraChallengeQuestionFormat(OcraChallengeQuestionFormat format) {
		this.ocraChallengeQuestionFormat = format;
	}

	public void setOcraMaximumChallengeQuestionLength(int length) {
		this.ocraMaximumChallengeQuestionLength = length;
	}

	/** The OCRA time step (type and size) and the time it counts from. */
	public void setOcraTimeSettings(OathTimestepType timestepType, int timestepSize, long startTime) {
		this.ocraTimestepType = timestepType;
		this.ocraTimestepSize = timestepSize;
		this.ocraStartTime = startTime;
	}

	public void setOcraCounterUsed(boolean counterUsed) {
		this.ocraCounterUsed = counterUsed;
	}

}
