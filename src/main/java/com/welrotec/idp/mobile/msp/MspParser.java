/*
 * Turns raw bytes into an MSP frame, then a frame into its data.
 */
package com.welrotec.idp.mobile.msp;

import com.welrotec.idp.mobile.msp.exception.MspException;

public interface MspParser {

	MspFrame parse(byte[] data) throws MspException;

	MspData parseMspData(MspFrame frame) throws MspException;

}
