package com.welrotec.idp.mobile.oob.messagehandler;

/**
 * Converts the body of OOB messages of one content type; registered with
 * {@link OobMessageHandlerRegistry}.
 */
public interface OobMessageHandler {
}
