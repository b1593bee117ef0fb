/*
 * Picks one push provider at startup and stores its registration token under the shared
 * STB_fcm_token key. Devices with Google Play services go through Firebase, whose token arrives
 * asynchronously in a completion listener; all others go through Huawei Push Kit, whose token is
 * fetched on a separate thread.
 */
package mk.com.stb;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import mk.com.stb.api.Api;
import mk.com.stb.modules.softwareToken.FakeAppData;

public class MyPushServiceManager {

    private static final String TAG = "PushServiceManager";

    public static void initializePushServices(Context context) {
        if (MyApp.getInstance().isGooglePlayServicesAvailable(context)) {

            Log.d(TAG, "Google services device detected. Initializing Firebase Push...");
            FirebaseApp.initializeApp(context);
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);

            // getToken returns a Task; on failure the listener logs and returns without touching
            // the stored token.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Log and store the token
                        Log.d(TAG, "FCM registration token received");
                        Api.saveObjectToStorage(token, "STB_fcm_token");
                    });
        } else {
            Log.d(TAG, "Huawei device detected. Initializing Huawei Push Kit...");
            HmsMessaging.getInstance(context).setAutoInitEnabled(true);
            // HmsInstanceId.getToken blocks while it contacts the server, so it runs off the
            // calling thread; the thread is not joined, so initializePushServices returns before
            // the token is known.
            new Thread() {
                @Override
                public void run() {
                    try {
                        String appId = "YOUR_HUAWEI_APP_ID";
                        Log.d("HuaweiPush", "App ID: " + appId); // Debug log
                        String pushToken = HmsInstanceId.getInstance(context).getToken(appId, FakeAppData.getOobNotificationChannel(context));
                        Log.i(TAG, "get token: " + (TextUtils.isEmpty(pushToken) ? "empty" : "received"));
                        // An empty result is skipped so a previously stored token is not
                        // overwritten.
                        if (!TextUtils.isEmpty(pushToken)) {
                            Api.saveObjectToStorage(pushToken, "STB_fcm_token");
                        }
                    } catch (ApiException e) {
                        Log.e(TAG, "get token failed, " + e);
                    }
                }
            }.start();
        }
    }


}
