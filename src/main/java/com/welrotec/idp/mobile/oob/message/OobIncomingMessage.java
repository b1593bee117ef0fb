package com.welrotec.idp.mobile.oob.message;

/**
 * A message the OOB server delivered to this client.
 */
public interface OobIncomingMessage {

	String getMessageId();

}
