/*
 * Receives Huawei push messages and token updates: a message with a non-empty data string raises
 * the authentication notification through MessagingServiceUtil, and each new token is stored under
 * the same key the Firebase path uses.
 */
package mk.com.stb;

import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import mk.com.stb.api.Api;

public class MyHuaweiMessagingService extends HmsMessageService {

    private static final String TAG = "HuaweiPushService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Handle received push message similar to FirebaseMessagingService
        Log.d(TAG, "Message received from Huawei: " + remoteMessage.getData());

        // Extract data
        String data = remoteMessage.getData();
        // Only a non-null, non-empty payload string posts the notification; an empty message is
        // just logged.
        if (data != null && !data.isEmpty()) {
            MessagingServiceUtil.sendNotification(this);
        }
    }

    @Override
    public void onNewToken(String token) {
        // Store the new token
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        Log.d("GOT HUAWEI TOKEN", "Push token received");
        Api.saveObjectToStorage(token, "STB_fcm_token");
    }
}
