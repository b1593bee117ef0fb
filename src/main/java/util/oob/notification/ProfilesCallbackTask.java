/*
 * Delivers a get-notification-profiles response to its callback when run, so the delivery can be
 * posted to another thread as a Runnable. The owner, callback and response are fixed at
 * construction.
 */
package util.oob.notification;

import com.welrotec.idp.mobile.oob.notification.OobGetNotificationProfileCallback;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfilesResponse;

class ProfilesCallbackTask implements Runnable {
   private static int callCount;
   private static int flowState = 1;
   final NotificationProfileManager owner;
   final OobGetNotificationProfileCallback callback;
   final OobNotificationProfilesResponse response;

   ProfilesCallbackTask(NotificationProfileManager owner, OobGetNotificationProfileCallback callback, OobNotificationProfilesResponse response) {
      this.owner = owner;
      this.callback = callback;
      this.response = response;
   }

   @Override
   public void run() {
      int zero = 2 % 2;
      int current = callCount;
      int low = current & 0x39;
      int high = (current | 0x39) & ~low;
      int doubled = -(-(low << 1));
      // sum equals callCount + 57. callCount starts at 0 and run never writes it, so sum is 57,
      // the parity is 1, and run returns right after the callback.
      int sum = (high & doubled) + (high | doubled);
      flowState = sum % 128;
      int parity = sum % 2;
      // The callback receives the exact response object captured by the constructor.
      this.callback.onGetNotificationProfileResult(this.response);
      if(parity == 0) {
         ((ProfilesCallbackTask) null).superHashCode();
         throw null;
      }
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
