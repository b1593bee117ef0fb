package com.welrotec.idp.mobile.oob.message;

/**
 * A message exchanged with the OOB server.
 */
public interface OobMessage {

	String getMessageId();

	String getProviderId();

	String getMessageType();

	/** The content type the message is coded in, which picks its handler. */
	String getMessageMIMEType();

	void wipe();

}
