/*
 * Callback receiving the outcome of sending a signing answer.
 */
package com.welrotec.idp.mobile.oob.message;

import com.welrotec.idp.mobile.oob.OobResponse;

public interface OobSendMessageCallback {

	void onSendMessageResult(OobResponse response);

}
