package com.welrotec.idp.mobile.oob.message;

/**
 * Fetches the messages the OOB server holds for one client and sends the answers. The
 * callbacks run on the OOB worker thread.
 */
public interface OobMessageManager {

	/**
	 * @param timeout seconds the server may hold the request while no message is waiting
	 */
	void fetchMessage(int timeout, OobFetchMessageCallback callback);

	void sendMessage(OobTransactionSigningResponse response, OobSendMessageCallback callback);

}
