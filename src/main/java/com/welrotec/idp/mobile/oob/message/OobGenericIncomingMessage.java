package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * A received message whose content no built-in handler knows.
 */
public interface OobGenericIncomingMessage extends OobIncomingMessage {

	String getContentType();

	SecureByteArray getContent();

	/** The content as text in UTF-8. */
	SecureString getContentStr();

	SecureString getContentStr(String charsetName);

}
