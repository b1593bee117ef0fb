package com.welrotec.idp.mobile.oob;

/**
 * Outcome of a request that asks whether a message waits.
 */
public interface OobMessageResponse extends OobResponse {

	boolean isMessagePending();

}
