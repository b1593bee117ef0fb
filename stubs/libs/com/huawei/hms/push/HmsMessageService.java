// Stand-in for Huawei Mobile Services' push receiving service (HMS is not served here). With no HMS
// Core nothing binds to it nor delivers to it; subclasses override the two callbacks.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
