/*
 * Converts a JSON element holding a millisecond count into a java.util.Date. deserialize hands the
 * element to toDate, which reads it as a long. Both methods rewrite two private static counters,
 * callCount and staticInt, and the parity of those counters picks each branch.
 */
package util.auth.secure;

import java.lang.reflect.Type;
import java.util.Date;

import util.auth.sdk.json.AuthResult;
import util.auth.sdk.json.DeserializationContext;
import util.auth.sdk.json.DeserializeException;
import util.auth.sdk.json.Deserializer2;

public class DateDeserializer implements Deserializer2 {
   private static int callCount;
   private static int staticInt;

   static {
      callCount = 1;
   }

   @Override
   public Object deserialize(AuthResult element, Type type, DeserializationContext context) throws DeserializeException {
      int zero = 2 % 2;
      // callCount starts at 1 and toDate stores staticInt + 71, so callCount stays odd and sum
      // stays even. For example, 1 + 59 = 60, and deserialize returns toDate's Date.
      int sum = callCount + 59;
      staticInt = sum % 128;
      if(sum % 2 != 0) {
         this.toDate(element, type, context);
         throw null;
      }

      return this.toDate(element, type, context);
   }

   public Date toDate(AuthResult element, Type type, DeserializationContext context) throws DeserializeException {
      int zero = 2 % 2;
      long millis = element.asPrimitive().asLong();
      Date date = new Date(millis);
      int sum = staticInt + 71;
      callCount = sum % 128;
      if(sum % 2 == 0) {
         ((DateDeserializer) null).superHashCode();
         throw null;
      }

      return date;
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
