package com.welrotec.idp.mobile.qr.emv.transaction;

/**
 * How a tip or convenience fee is asked for.
 */
public enum TipOrConvenienceIndicator {
	PROMPT_CONSUMER,
	FIXED,
	PERCENTAGE
}
