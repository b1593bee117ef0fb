/*
 * Callback receiving the result of clearing notification profiles.
 */
package com.welrotec.idp.mobile.oob.notification;

import com.welrotec.idp.mobile.oob.OobResponse;

public interface OobClearNotificationProfileCallback {

	void onClearNotificationProfileResult(OobResponse response);

}
