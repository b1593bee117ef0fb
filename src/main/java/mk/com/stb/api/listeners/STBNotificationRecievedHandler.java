/*
 * Handles a remote notification as it arrives: it logs the receipt and, when the additional data
 * has a customkey entry, logs that value too.
 */
package mk.com.stb.api.listeners;

import android.content.Context;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class STBNotificationRecievedHandler implements OneSignal.OSRemoteNotificationReceivedHandler {

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event) {
        Log.e("NOTIFICATION RECEIVED", "true");

        OSNotification notification = event.getNotification();
        JSONObject data = notification.getAdditionalData();

        if (data != null) {
            // With the null fallback, nothing is logged when the key is missing.
            String customKey = data.optString("customkey", null);
            if (customKey != null)
                Log.i("OneSignalExample", "customkey set with value: " + customKey);
        }
    }
}
