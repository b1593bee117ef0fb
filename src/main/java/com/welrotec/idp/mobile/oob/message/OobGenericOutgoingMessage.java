package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;

/**
 * A message to send whose content is passed as it is.
 */
public interface OobGenericOutgoingMessage extends OobOutgoingMessage {

	String getContentType();

	SecureByteArray getContent();

	/** The content as text in UTF-8. */
	SecureString getContentStr();

	SecureString getContentStr(String charsetName);

}
