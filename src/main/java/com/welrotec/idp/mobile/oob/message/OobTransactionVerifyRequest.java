package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Map;

/**
 * A request to confirm a transaction, answered ACCEPTED or REJECTED without an OTP.
 */
public interface OobTransactionVerifyRequest extends OobIncomingMessage {

	String getLocale();

	SecureString getSubject();

	Map<String, String> getMeta();

	String getContentType();

	SecureByteArray getContent();

	/** The content as text in UTF-8. */
	SecureString getContentStr();

	SecureString getContentStr(String charsetName);

	OobTransactionVerifyResponse createResponse(OobTransactionVerifyResponse.OobTransactionVerifyResponseValue value,
			Map<String, String> meta);

}
