package mk.com.stb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

import mk.com.stb.api.Api;

/**
 * Turns incoming FCM traffic into the local authentication notification without reading the
 * payload.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private final String TAG = "MyFirebaseMessagingService";

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMessagingService", "Got foreground message");
        Map<String, String> data = remoteMessage.getData();
        // Only a data message with at least one key triggers the notification; a notification-only
        // message does nothing here.
        if (data != null && !data.isEmpty()) {
            MessagingServiceUtil.sendNotification(this);
        }

    }

    /**
     * Handles every incoming intent and checks it for the software token extra.
     */
    @Override
    public void handleIntent(Intent intent) {
        Log.d("MyFirebaseMessagingService", "Got background message");
        // The extras check in handleMessage runs first, then super.handleIntent dispatches to
        // onMessageReceived and onNewToken.
        handleMessage(intent);
        super.handleIntent(intent);
    }

    /**
     * Called when a new push token is generated or an existing one changes.
     * The new token replaces the stored one.
     */
    @Override
    public void onNewToken(String token) {
        // Once a token is generated, store it
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token){
        // store token locally
        Log.d("MyFirebaseMessagingService", "Push token received");
        // Same key as MyHuaweiMessagingService and MyPushServiceManager, so the last token saved
        // by either provider is the one kept.
        Api.saveObjectToStorage(token, "STB_fcm_token");

    }

    private void handleMessage(Intent intent) {

        try {

            Bundle extra = intent.getExtras();
            // If there are no extras, getExtras() returns null and this line throws. The exception
            // is only printed, and no notification is posted.
            Set<String> keys = extra.keySet();
            if (keys.contains("com.welrotec.msm")) {
                MessagingServiceUtil.sendNotification(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
