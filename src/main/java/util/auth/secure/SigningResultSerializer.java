/*
 * Writes an out-of-band transaction signing response value as a JSON boolean. ACCEPTED gives true,
 * and every other value, null included, gives false. serialize casts the source and delegates to
 * toResult, steering through two private static counters.
 */
package util.auth.secure;

import com.welrotec.idp.mobile.oob.message.OobTransactionSigningResponse;

import java.lang.reflect.Type;

import util.auth.sdk.json.AuthResult;
import util.auth.sdk.json.ConverterContext;
import util.auth.sdk.json.JsonPrimitive;
import util.auth.sdk.json.Serializer;

public class SigningResultSerializer implements Serializer {
   private static int flowState = 1;
   private static int callCount;

   @Override
   public AuthResult serialize(Object source, Type type, ConverterContext context) {
      int zero = 2 % 2;
      int current = SigningResultSerializer.callCount;
      int shared = current & 0x27;
      int combined = current ^ 0x27 | shared;
      // sum equals callCount + 39. callCount stays even (0 at start, later state + 115 for an odd
      // state), so parity is 1 and the guarded branch is skipped; for example, 0 gives 39.
      int sum = (shared & combined) + (combined | shared);
      flowState = sum % 128;
      int parity = sum % 2;
      OobTransactionSigningResponse.OobTransactionSigningResponseValue value = (OobTransactionSigningResponse.OobTransactionSigningResponseValue) source;
      if(parity == 0) {
         this.toResult(value, type, context);
         throw null;
      }

      AuthResult result = this.toResult(value, type, context);
      int state = flowState;
      int doubled = (state ^ 0x74) + ((state & 0x74) << 1);
      // ~doubled + 2 × doubled equals doubled - 1, so next is state + 115. From 39 this is 154,
      // stored as 26.
      int next = ~doubled + (doubled << 1);
      SigningResultSerializer.callCount = next % 128;
      int tail = next % 2;
      return result;
   }

   public AuthResult toResult(OobTransactionSigningResponse.OobTransactionSigningResponseValue value, Type type, ConverterContext context) {
      boolean accepted = true;
      // The enum constant is compared by identity, so a null value also maps to false.
      if(value != OobTransactionSigningResponse.OobTransactionSigningResponseValue.ACCEPTED) {
         accepted = false;
      }

      return new JsonPrimitive(Boolean.valueOf(accepted));
   }
}
