package com.welrotec.idp.mobile.oob.messagehandler;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.message.OobOutgoingMessage;

/**
 * Turns a message to send into the bytes of its body.
 */
public interface OobOutgoingMessageHandler extends OobMessageHandler {

	byte[] serialize(OobOutgoingMessage message) throws OobException;

}
