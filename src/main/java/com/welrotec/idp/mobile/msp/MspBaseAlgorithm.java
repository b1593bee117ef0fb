package com.welrotec.idp.mobile.msp;

/**
 * The OTP family an MSP frame is meant for.
 */
public enum MspBaseAlgorithm {
	BASE_CAP,
	BASE_OATH,
	BASE_GPF
}
