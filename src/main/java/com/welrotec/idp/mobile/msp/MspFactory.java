/*
 * Hands out the SDK's MSP parser, a new MspFrameReader per call.
 */
package com.welrotec.idp.mobile.msp;

public final class MspFactory {

	private MspFactory() {
	}

	public static MspParser createMspParser() {
		return new MspFrameReader();
	}

}
