/*
 * Adapts an internal ModeListener to an out-of-band clear-notification-profile callback. onSuccess
 * wraps the result in an AuthResponse. onError builds an OobException from the error's cause and
 * message, which it reads through reflection using method names produced by decodeString. Both
 * paths pass the response to NotificationProfileManager.deliverClearResult with the owner and
 * callback captured at construction.
 */
package util.oob.notification;

import android.graphics.Color;
import android.view.View;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.notification.OobClearNotificationProfileCallback;

import util.auth.callback.ModeListener;
import util.auth.api2.AuthException;
import util.auth.model.AuthModels.BaseResult;
import util.auth.AuthResponse;
import util.auth.crypto.ShuffleState;

class ClearProfileListener implements ModeListener {
   private static int callCount = 1;
   private static long staticLong;
   private static int errorState;
   private static int errorSeed;
   private static int flowState;
   final NotificationProfileManager owner;
   final OobClearNotificationProfileCallback callback;

   static {
      staticInit();
      errorState = 0;
      errorSeed = 1;
      int next = callCount + 31;
      flowState = next % 128;
      if(next % 2 != 0) {
         throw null;
      }
   }

   ClearProfileListener(NotificationProfileManager owner, OobClearNotificationProfileCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public void onSuccess(BaseResult result) {
      int zero = 2 % 2;
      // The result is wrapped unchanged and delivered first, so the callback has run before the
      // counters change.
      AuthResponse response = new AuthResponse(result);
      NotificationProfileManager.deliverClearResult(this.owner, this.callback, response);
      // callCount stays odd (1 at start, later state + 3), so state is even, next is odd, and the
      // else branch runs. errorSeed stays 1, giving mixed = 1 + 31 = 32, which is even, so the
      // method continues to the final update.
      int sum = callCount + 43;
      int state = sum % 128;
      flowState = state;
      int parity = sum % 2;
      int next = state + 15;
      callCount = next % 128;
      if(next % 2 == 0) {
         errorState = 0 % 18011;
      } else {
         int seed = errorSeed;
         int low = seed & 0x1f;
         int high = seed | 0x1f;
         int mixed = ((low | high) << 1) - (high ^ low);
         errorState = mixed % 128;
         if(mixed % 2 != 0) {
            int trap = 24 / 0;
            return;
         }
      }

      state += 3;
      callCount = state % 128;
      int tail = state % 2;
   }

   @Override
   public void onError(AuthException error) {
      try {
         int zero = 2 % 2;
         Throwable cause;
         try {
            // The accessor is found by its decoded name on AuthException with no parameter types.
            // The Throwable it returns becomes the OobException's cause.
            cause = (Throwable) AuthException.class
                  .getMethod(decodeString("",
                  Color.alpha(0)).intern(), (Class<?>[]) null).invoke(error, (Object[]) null);
         } catch (Throwable failure) {
            // Reflection wraps a thrown exception, so its cause is rethrown to pass on the
            // accessor's own exception. A failure without a cause is rethrown unchanged.
            Throwable inner = failure.getCause();
            if(inner != null) {
               throw inner;
            }
            throw failure;
         }

         String message;
         try {
            message = (String) AuthException.class
                  .getMethod(decodeString("",
                  View.resolveSizeAndState(0, 0, 0)).intern(), (Class<?>[]) null).invoke(error, (Object[]) null);
         } catch (Throwable failure) {
            Throwable inner = failure.getCause();
            if(inner != null) {
               throw inner;
            }
            throw failure;
         }

         // The out-of-band exception carries the reflected cause and message, so the callback sees
         // the original error's details.
         OobException exception = new OobException(cause, message);
         AuthResponse response = new AuthResponse(exception);
         NotificationProfileManager.deliverClearResult(this.owner, this.callback, response);
         int seed = errorSeed;
         int sum = (seed & 0x3c) + (seed | 0x3c) - 1;
         errorState = sum % 128;
         int parity = sum % 2;
      } catch (Throwable thrown) {
         // sneakyThrow rethrows checked reflection exceptions without declaring them, which lets
         // onError keep the interface's signature.
         throw sneakyThrow(thrown);
      }
   }

   // Decodes a method name with the shared shuffle state.
   private static String decodeString(String source, int seed) {
      char[] chars = source != null ? source.toCharArray() : null;
      String decoded;
      synchronized(ShuffleState.lock) {
         // ShuffleState fields are static and shared, so all of them are used under
         // ShuffleState.lock. shuffle reorders the chars with staticLong and seed, and its first
         // four chars then act as a repeating key.
         char[] buffer = ShuffleState.shuffle(staticLong, chars, seed);
         ShuffleState.index = 4;
         while(ShuffleState.index < buffer.length) {
            ShuffleState.offset = ShuffleState.index - 4;
            // Each char from position 4 onward is XORed with the key char at index mod 4 and with
            // (index - 4) × staticLong, then truncated to a char. The four key chars are dropped
            // from the result.
            buffer[ShuffleState.index] = (char) (buffer[ShuffleState.index] ^ buffer[ShuffleState.index % 4]
                  ^ ShuffleState.offset * staticLong);
            ShuffleState.index++;
         }
         decoded = new String(buffer, 4, buffer.length - 4);
      }

      return decoded;
   }

   static void staticInit() {
      // This is the value passed to ShuffleState.shuffle and multiplied into each position's XOR
      // term in decodeString.
      staticLong = 2372495047522985190L;
   }

   /**
    * The cast to T is unchecked under erasure, so a checked Throwable escapes without a throws
    * clause. The RuntimeException return type lets callers write throw sneakyThrow(...).
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
