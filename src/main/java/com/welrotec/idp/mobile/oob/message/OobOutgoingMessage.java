package com.welrotec.idp.mobile.oob.message;

/**
 * A message this client sends to the OOB server.
 */
public interface OobOutgoingMessage extends OobMessage {

	void setMessageId(String messageId);

}
