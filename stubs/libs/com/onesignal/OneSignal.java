// Stand-in for the OneSignal push SDK (not served here). No push service is reached and tags go
// nowhere. It keeps the app's opened-notification handler; opened(data) hands it a notification the
// user tapped, as the SDK does (the only way one arrives here: a test or a run hands it the data).
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event);
    }

    private static OSNotificationOpenedHandler openedHandler;

    private OneSignal() {
    }

    /** Stand-in only: the user opened a notification carrying this additional data. */
    public static void opened(JSONObject additionalData) {
        if (openedHandler != null)
            openedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(additionalData),
                    new OSNotificationAction(OSNotificationAction.ActionType.Opened)));
    }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void promptForPushNotifications() {
    }

    public static void sendTag(String key, String value) {
    }
}
