package com.welrotec.idp.mobile.oob.notification;

import java.util.List;

/**
 * The push notification profiles of one registered client. The callback runs on the OOB
 * worker thread.
 */
public interface OobNotificationManager {

	void setNotificationProfiles(List<OobNotificationProfile> profiles, OobSetNotificationProfileCallback callback);

}
