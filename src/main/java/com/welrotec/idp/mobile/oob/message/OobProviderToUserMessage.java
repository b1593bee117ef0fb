package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.core.util.SecureByteArray;
import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Date;
import java.util.Map;

/**
 * A message from the provider to this user, which the user may answer.
 */
public interface OobProviderToUserMessage extends OobIncomingMessage {

	String getLocale();

	SecureString getSubject();

	Date getCreateTime();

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

	OobUserToProviderMessage createResponse(String contentType, Date createTime, SecureString subject, String from, String to,
			SecureByteArray content, OobUserMessageAttachment[] attachments, Map<String, String> meta);

}
