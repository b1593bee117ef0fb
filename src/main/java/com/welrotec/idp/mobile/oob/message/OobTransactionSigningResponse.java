package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Map;

/**
 * The answer to an {@link OobTransactionSigningRequest}, sent with
 * {@link OobMessageManager#sendMessage}.
 */
public interface OobTransactionSigningResponse {

	enum OobTransactionSigningResponseValue {
		ACCEPTED,
		REJECTED
	}

	/** The id of the request answered. */
	String getRequestMessageId();

	OobTransactionSigningResponseValue getResponse();

	SecureString getOtp();

	Map<String, String> getMeta();

}
