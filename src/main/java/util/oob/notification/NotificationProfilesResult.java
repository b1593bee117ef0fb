/*
 * Holds the answer to a get-notification-profiles request as an AuthResponse that is also an
 * OobNotificationProfilesResponse. One constructor keeps the data, message and profile list. The
 * other converts an Exception into an OobException, reading its cause and message through
 * reflection with method names built by decodeString from the staticState byte table. Both
 * constructors leave a non-null list for getNotificationProfiles.
 */
package util.oob.notification;

import com.welrotec.idp.mobile.oob.OobException;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfile;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfilesResponse;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import util.auth.model.AuthModels.BaseResult;
import util.auth.AuthResponse;

public final class NotificationProfilesResult extends AuthResponse implements OobNotificationProfilesResponse {
   public static int callCount;
   public static byte[] staticState;
   private static int flowCount;
   private static int flowState;

   static {
      staticInit();
      flowCount = 0;
      flowState = 1;
   }

   private final List<OobNotificationProfile> profiles;

   public NotificationProfilesResult(BaseResult data, List<OobNotificationProfile> profiles, String message) {
      super(data, null, message);
      // A null list is replaced by an empty ArrayList. A non-null list is stored by reference, so
      // later changes made by the caller show through.
      if(profiles == null) {
         this.profiles = new ArrayList<>();
      } else {
         this.profiles = profiles;
      }

   }

   public NotificationProfilesResult(Exception error) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // The exception is converted inside the super call, because the parent constructor takes the
      // OobException itself. The profile list starts empty.
      super(createOobException(error));
      this.profiles = new ArrayList<>();
   }

   // Reads the cause and the message of the given exception through reflection.
   private static OobException createOobException(Exception error) {
      try {
         Throwable cause;
         try {
            Class<Exception> type = Exception.class;
            byte first = (byte) 1;
            byte second = (byte) first;
            cause = (Throwable) type.getMethod(decodeString(first, second, (byte) (second - 1)), (Class<?>[]) null).invoke(error, (Object[]) null);
         } catch (Throwable failure) {
            // Reflection wraps an accessor's exception, so its cause is rethrown. A failure
            // without a cause is rethrown as it is.
            Throwable inner = failure.getCause();
            if(inner != null) {
               throw inner;
            }
            throw failure;
         }

         String message;
         try {
            Class<Exception> type = Exception.class;
            byte first = (byte) 0;
            byte second = (byte) first;
            message = (String) type.getMethod(decodeString(first, second, (byte) second), (Class<?>[]) null).invoke(error, (Object[]) null);
         } catch (Throwable failure) {
            Throwable inner = failure.getCause();
            if(inner != null) {
               throw inner;
            }
            throw failure;
         }

         return new OobException(cause, message);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Decodes a method name from the packed byte table.
   private static String decodeString(byte start, int lengthShift, short valueShift) {
      // The output length is 10 - 2 × lengthShift, the table cursor starts at start × 9 + 4, and
      // the first byte is 103 - 3 × valueShift.
      byte[] data = staticState;
      int length = 10 - lengthShift * 2;
      int step = start * 9 + 4;
      int value = 103 - valueShift * 3;
      byte[] result = new byte[length];
      decode: {
         int cursor;
         int count;
         if(data == null) {
            cursor = step;
            value = length;
            count = 0;
         } else {
            int slot = 0;
            count = slot + 1;
            result[slot] = (byte) value;
            if(count == length) {
               break decode;
            }
            byte delta = data[step];
            cursor = step;
            step = delta;
         }

         while(true) {
            cursor++;
            // Each further byte subtracts the previous table delta and 9 from the running value.
            // The next delta is read at the advancing cursor until length bytes are written.
            value = value + -step - 9;
            int slot = count;
            count = slot + 1;
            result[slot] = (byte) value;
            if(count == length) {
               break;
            }
            step = data[cursor];
         }
      }

      // The deprecated hibyte constructor makes each char (0 << 8) | (byte & 0xff), so every
      // output char lies in 0 to 255.
      return new String(result, 0);
   }

   @Override
   public List<OobNotificationProfile> getNotificationProfiles() {
      int zero = 2 % 2;
      int previous = flowCount;
      // This adds 49 to flowCount. flowCount stays even (0 at start), so state is odd, for example
      // 49.
      int sum = (previous & 0x31) + (previous | 0x31);
      int state = sum % 128;
      flowState = state;
      int parity = sum % 2;
      List<OobNotificationProfile> profiles = this.profiles;
      // next equals state + 25, which is even for an odd state (49 + 25 = 74). The guarded branch
      // is skipped, and flowCount stays even.
      int next = ((state ^ 0x19 | state & 0x19) << 1) - ~-(~state & 0x19 | state & ~0x19) - 1;
      flowCount = next % 128;
      if(next % 2 != 0) {
         int trap = 5 / 0;
      }

      return profiles;
   }

   static void staticInit() {
      // Fills the static byte table and callCount before the static initializer seeds flowCount
      // and flowState.
      staticState = new byte[]{};
      callCount = 246;
   }

   /**
    * The unchecked cast to T lets a checked Throwable leave createOobException without being
    * declared.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
