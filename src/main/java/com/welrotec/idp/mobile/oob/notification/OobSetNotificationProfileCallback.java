/*
 * Callback receiving the outcome of setting notification profiles.
 */
package com.welrotec.idp.mobile.oob.notification;

import com.welrotec.idp.mobile.oob.OobResponse;

public interface OobSetNotificationProfileCallback {

	void onSetNotificationProfileResult(OobResponse response);

}
