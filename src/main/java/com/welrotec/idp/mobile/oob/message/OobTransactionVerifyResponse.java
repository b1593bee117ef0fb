/*
 * The answer to a verify request: an accept or reject value, plus meta.
 */
package com.welrotec.idp.mobile.oob.message;

import java.util.Map;

/**
 * The answer to an {@link OobTransactionVerifyRequest}.
 */
public interface OobTransactionVerifyResponse extends OobOutgoingMessage {

	enum OobTransactionVerifyResponseValue {
		ACCEPTED,
		REJECTED
	}

	OobTransactionVerifyResponseValue getResponse();

	Map<String, String> getMeta();

}
