package com.welrotec.idp.mobile.oob.messagehandler;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;

/**
 * Turns the body of a received message into its message object.
 */
public interface OobIncomingMessageHandler extends OobMessageHandler {

	OobIncomingMessage deserialize(String contentType, byte[] message) throws OobException;

}
