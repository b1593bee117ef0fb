package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Map;

/**
 * A message from this user to the provider.
 */
public interface OobUserToProviderMessage extends OobOutgoingMessage {

	String getLocale();

	SecureString getSubject();

	java.util.Date getCreateTime();

	String getFrom();

	String getTo();

	String getReplyTo();

	String getThreadId();

	OobUserMessageAttachment[] getAttachments();

	Map<String, String> getMeta();

	String getContentType();

	SecureByteArray getContent();

	/** The content as text in UTF-8. */
	SecureString getContentStr();

	SecureString getContentStr(String charsetName);

}
