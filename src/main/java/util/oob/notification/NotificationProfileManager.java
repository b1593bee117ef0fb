package util.oob.notification;

import com.welrotec.idp.mobile.oob.OobResponse;
import com.welrotec.idp.mobile.oob.notification.OobClearNotificationProfileCallback;

/** Manages the OOB notification profiles and reports each request's outcome to its callback. */
public class NotificationProfileManager {

    static void deliverClearResult(NotificationProfileManager owner, OobClearNotificationProfileCallback callback,
            OobResponse response) {
        callback.onClearNotificationProfileResult(response);
    }
}
