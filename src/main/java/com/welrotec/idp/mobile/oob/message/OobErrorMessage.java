package com.welrotec.idp.mobile.oob.message;

import java.util.Map;

/**
 * An error report sent to the provider.
 */
public interface OobErrorMessage extends OobOutgoingMessage {

	int getErrorCode();

	String getErrorDescription();

	String getErrorStackTrace();

	String getExternalRef();

	Map<String, String> getMeta();

}
