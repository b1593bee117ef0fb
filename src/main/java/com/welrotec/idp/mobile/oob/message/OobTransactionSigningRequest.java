package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.OobException;

import java.util.Map;

/**
 * A request to sign a transaction: its details for the user, and the MSP frame with the
 * challenge to sign.
 */
public interface OobTransactionSigningRequest extends OobIncomingMessage {

	/** The transaction's details (amount, currency, beneficiary, ...). */
	Map<String, String> getMeta();

	SecureByteArray getMspFrame();

	/**
	 * @param otp the OTP that signs the transaction; may be null when rejecting
	 * @param meta further values sent with the answer; may be null
	 */
	OobTransactionSigningResponse createResponse(OobTransactionSigningResponse.OobTransactionSigningResponseValue value,
			SecureString otp, Map<String, String> meta) throws OobException;

}
