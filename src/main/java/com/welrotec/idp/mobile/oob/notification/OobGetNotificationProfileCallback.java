/*
 * Callback receiving the profiles that were read back, or the failure.
 */
package com.welrotec.idp.mobile.oob.notification;

public interface OobGetNotificationProfileCallback {

	void onGetNotificationProfileResult(OobNotificationProfilesResponse response);

}
