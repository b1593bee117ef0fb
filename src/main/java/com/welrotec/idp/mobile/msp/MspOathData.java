package com.welrotec.idp.mobile.msp;

/**
 * The content of an MSP frame meant for an OATH token.
 */
public interface MspOathData extends MspData {

	/** The OCRA challenge to sign, or null when the frame has none. */
	MspField getOcraServerChallenge();

}
