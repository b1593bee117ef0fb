/*
 * Posts a high-priority notification that opens LoginActivity in software-token mode, either on
 * tap or as a full-screen launch. sendNotification sets the launch flags on the MyApp singleton,
 * builds the PendingIntent, creates the channel if needed and posts under a fixed ID.
 */
package mk.com.stb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import mk.com.stb.modules.mbanking.login.LoginActivity;

public class MessagingServiceUtil {
    private static final String TAG = "MessagingServiceUtil";
    /**
     * Every call posts under this same ID, so a new request replaces a still-visible earlier
     * notification instead of stacking beside it.
     */
    public static final int NOTIFICATION_ID = 1001;
    public static final int NOTIFICATION_FETCH_DURATION_SECONDS = 120;

    public static void sendNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Without the system service nothing can be posted, so the call logs and returns before
        // any launch flag is changed.
        if (notificationManager == null) {
            Log.e(TAG, "NotificationManager is null");
            return;
        }

        // Mark the launch as coming from the software token flow
        MyApp.getInstance().setIsFromSocialPay(false);
        MyApp.getInstance().setIsFromTopsi(false);
        MyApp.getInstance().setIsFromSoftwareToken(true);    // Create intent to launch LoginActivity
        Intent intent = new Intent(context, LoginActivity.class);

        // Add flags for better full-screen intent behavior
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Create pending intent with updated flags for Android 12+
        int notificationId = (int) System.currentTimeMillis();
        // The request code is the current time cast to int, keeping its low 32 bits; as it usually
        // differs per call, each call gets its own PendingIntent.
        PendingIntent pendingIntent;
        // From Android 12 (API 31, S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE
        // is added there; older versions get only FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }


        String channelId = "stb_notifications";

        // Create notification channel with higher importance
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        // The channel is created only when absent, so the importance, lights and vibration set
        // below take effect only on first creation; later calls reuse the existing channel as it
        // is.
        if (channel == null) {
            channel = new NotificationChannel(channelId, "MSP Frame Channel",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("MSP Frame Communication Channel");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // The pattern alternates off and on times in milliseconds: wait 0, vibrate 1000, pause
            // 500, vibrate 1000.
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }

        // Create notification with full-screen intent
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_logo_invert_transparent)
                .setColor(ContextCompat.getColor(context, R.color.stb_pink))
                .setColorized(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Baranje za avtentikacija")
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(pendingIntent, true); // Launches the activity directly

        notificationManager.notify(NOTIFICATION_ID, notification.build());
        Log.d(TAG, "Notification sent with ID: " + NOTIFICATION_ID);
    }
}
