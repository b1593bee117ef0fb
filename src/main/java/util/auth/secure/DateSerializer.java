/*
 * Writes a Date as a JSON primitive holding its getTime() millisecond value, and turns a null Date
 * into a null result. serialize casts the source to Date and delegates to toResult. Both methods
 * steer their branches with two private static counters, callCount and staticInt, which every call
 * rewrites.
 */
package util.auth.secure;

import java.lang.reflect.Type;
import java.util.Date;

import util.auth.sdk.json.AuthResult;
import util.auth.sdk.json.ConverterContext;
import util.auth.sdk.json.JsonPrimitive;
import util.auth.sdk.json.Serializer;

public class DateSerializer implements Serializer {
   private static int staticInt;
   private static int callCount;

   static {
      callCount = 1;
   }

   @Override
   public AuthResult serialize(Object source, Type type, ConverterContext context) {
      int zero = 2 % 2;
      int current = callCount;
      // The bit expression equals current + 13. From the initial 1 it gives 14, and callCount
      // stays odd, so staticInt is even between calls.
      int sum = ((current | 0xd) << 1) - (current ^ 0xd);
      staticInt = sum % 128;
      int parity = sum % 2;
      AuthResult result = this.toResult((Date) source, type, context);
      int state = staticInt;
      int next = ((state | 0xf) << 1) - (state ^ 0xf);
      callCount = next % 128;
      int tail = next % 2;
      return result;
   }

   public AuthResult toResult(Date date, Type type, ConverterContext context) {
      int zero = 2 % 2;
      int current = staticInt;
      int low = current & 0x3d;
      // This equals current + 61, which is odd for an even staticInt. A non-null date therefore
      // leaves through the else branch, and a null date falls through to the block that returns
      // null.
      int sum = (~low & (current | 0x3d)) + (low << 1);
      callCount = sum % 128;
      present: {
         if(sum % 2 == 0) {
            int trap = 30 / 0;
            if(date != null) {
               break present;
            }
         } else if(date != null) {
            break present;
         }

         int shared = current & 0x11;
         int next = shared - ~-(-(current ^ 0x11 | shared)) - 1;
         int state = callCount = next % 128;
         int parity = next % 2;
         int after = state + 111;
         staticInt = after % 128;
         int tail = after % 2;
         return null;
      }

      // getTime() gives milliseconds since the epoch, boxed as a Long so the primitive holds a
      // number.
      JsonPrimitive primitive = new JsonPrimitive(Long.valueOf(date.getTime()));
      int state = staticInt;
      int flipped = state ^ 0xb;
      int doubled = -(-((state & 0xb) << 1));
      // This equals state + 11, which is odd for an even staticInt (14 + 11 = 25). The primitive
      // is returned.
      int next = ((flipped | doubled) << 1) - (doubled ^ flipped);
      callCount = next % 128;
      if(next % 2 == 0) {
         ((DateSerializer) null).superHashCode();
         throw null;
      }

      return primitive;
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
