/*
 * Writes a SecureByteArray as a JSON primitive built from ArgChecks.encode, and writes null for a
 * null array. serialize casts the source and delegates to toResult. Both methods rewrite two
 * private static counters, callCount and staticInt, and their parity picks each branch.
 */
package util.auth.secure;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.lang.reflect.Type;

import util.secure.ArgChecks;
import util.auth.sdk.json.AuthResult;
import util.auth.sdk.json.ConverterContext;
import util.auth.sdk.json.JsonPrimitive;
import util.auth.sdk.json.Serializer;

public class SecureByteArraySerializer implements Serializer {
   private static int staticInt;
   private static int callCount = 1;

   @Override
   public AuthResult serialize(Object source, Type type, ConverterContext context) {
      int zero = 2 % 2;
      int current = callCount;
      // The expression equals current + 31. callCount stays odd, so from 1 it gives 32: an even
      // sum and a zero parity.
      int sum = (current & ~0x1f | ~current & 0x1f) - ~-(-((current & 0x1f) << 1)) - 1;
      staticInt = sum % 128;
      int parity = sum % 2;
      AuthResult result = this.toResult((SecureByteArray) source, type, context);
      if(parity != 0) {
         int trap = 71 / 0;
      }

      // An even staticInt plus 75 is odd, so callCount stays odd and the result is returned.
      int next = staticInt + 75;
      callCount = next % 128;
      if(next % 2 == 0) {
         ((SecureByteArraySerializer) null).superHashCode();
         throw null;
      }

      return result;
   }

   public AuthResult toResult(SecureByteArray array, Type type, ConverterContext context) {
      int zero = 2 % 2;
      int current = callCount;
      int shared = current & 0x69;
      int doubled = (current ^ 0x69 | shared) << 1;
      int negated = -((current | 0x69) & ~shared);
      // sum equals current + 105, which is even for the odd callCount. That value becomes
      // staticInt.
      int sum = (doubled ^ negated) + ((negated & doubled) << 1);
      int state = sum % 128;
      staticInt = state;
      int parity = sum % 2;
      // A null array gives a null result. Both counter steps add an odd amount (65, then 119) to
      // the even state, so callCount stays odd and neither guarded branch runs.
      if(array == null) {
         int low = state & 0x41;
         int mixed = low + (state ^ 0x41 | low);
         callCount = mixed % 128;
         if(mixed % 2 == 0) {
            int trap = 78 / 0;
         }

         int next = (state ^ 0x77) + ((state & 0x77) << 1);
         callCount = next % 128;
         if(next % 2 == 0) {
            int trap = 14 / 0;
         }

         return null;
      }

      // ArgChecks.encode supplies the JSON value for the array's content. The array is only read
      // here.
      JsonPrimitive primitive = new JsonPrimitive(ArgChecks.encode(array));
      int after = callCount;
      int low = after & 0x3b;
      int next = low + (after ^ 0x3b | low);
      staticInt = next % 128;
      if(next % 2 != 0) {
         throw null;
      }

      return primitive;
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
