/*
 * Reads a JSON string and turns it into a SecureByteArray through ArgChecks.decode. The
 * charset-name argument comes from decodeString, a keyed character cipher that runs under
 * CharState.lock. deserialize delegates to toSecureByteArray. Both methods advance private static
 * counters whose parity picks each branch, and a missing charset surfaces as a
 * DeserializeException.
 */
package util.auth.secure;

import android.text.TextUtils;

import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import util.secure.ArgChecks;
import util.auth.sdk.json.AuthResult;
import util.auth.sdk.json.DeserializationContext;
import util.auth.sdk.json.DeserializeException;
import util.auth.sdk.json.Deserializer2;
import util.auth.crypto.CharState;

public class SecureByteArrayDeserializer implements Deserializer2 {
   private static long staticLong;
   private static char staticChar;
   private static int flowCount;
   private static int staticInt;
   private static int callCount;
   private static int callState;
   private static int flowState;

   static {
      flowState = 1;
      staticInit();
      callCount = 0;
      callState = 1;
      int next = flowCount + 79;
      flowState = next % 128;
      int parity = next % 2;
   }

   @Override
   public Object deserialize(AuthResult element, Type type, DeserializationContext context) throws DeserializeException {
      int zero = 2 % 2;
      // callState is odd between calls: it starts at 1, and toSecureByteArray finishes it as an
      // even callCount plus 125. So sum is even, for example 1 + 85 = 86, and the converted array
      // is returned.
      int sum = callState + 85;
      callCount = sum % 128;
      if(sum % 2 == 0) {
         int next = flowCount + 73;
         flowState = next % 128;
         if(next % 2 == 0) {
            int half = 3 / 2;
         }

         return this.toSecureByteArray(element, type, context);
      }

      int next = flowCount + 13;
      flowState = next % 128;
      int parity = next % 2;
      this.toSecureByteArray(element, type, context);
      throw null;
   }

   public SecureByteArray toSecureByteArray(AuthResult element, Type type, DeserializationContext context) throws DeserializeException {
      int zero = 2 % 2;
      int base = flowState;
      int sum = base + 31;
      flowCount = sum % 128;
      int parity = sum % 2;
      int current = callCount;
      int shared = current & 0x65;
      int flipped = (current | 0x65) & ~shared;
      int doubled = shared << 1;
      // flipped plus doubled equals current + 101. With callCount 86 this gives 187, stored as 59.
      int next = (flipped & doubled) + (flipped | doubled);
      callState = next % 128;
      if(next % 2 != 0) {
         base += 93;
         flowCount = base % 128;
         int tail = base % 2;
      }

      // The element must be a JSON primitive, and its string form is the encoded content handed to
      // ArgChecks.decode.
      String text = element.asPrimitive().asString();
      SecureByteArray array;
      try {
         // The second argument is the charset name built by decodeString. It is interned, so equal
         // names share one String instance.
         array = ArgChecks.decode(text,
               decodeString(2033592253 - TextUtils.getTrimmedLength(""),
               (char) (48899 - (android.os.Process.myTid() >> 22)), "", "",
               "").intern());
      } catch (UnsupportedEncodingException e) {
         // UnsupportedEncodingException is wrapped so that callers only have to handle
         // DeserializeException, with the original as its cause.
         throw new DeserializeException(e);
      }

      int after = callCount;
      int flippedAfter = after & ~0x7d | ~after & 0x7d;
      int doubledAfter = -(-((after & 0x7d) << 1));
      // mixed equals after + 125. callCount is even here, so mixed is odd (86 + 125 = 211, stored
      // as 83) and the array is returned.
      int mixed = ((flippedAfter | doubledAfter) << 1) - (doubledAfter ^ flippedAfter);
      callState = mixed % 128;
      if(mixed % 2 == 0) {
         ((SecureByteArrayDeserializer) null).superHashCode();
         throw null;
      }

      int step = flowState + 63;
      int state = flowCount = step % 128;
      int stepParity = step % 2;
      int last = state + 91;
      flowState = last % 128;
      int lastParity = last % 2;
      return array;
   }

   // Decodes a charset name with the shared character state.
   private static String decodeString(int shift, char mask, String seed, String state, String source) {
      char[] input = source != null ? source.toCharArray() : null;
      char[] stateChars = state != null ? state.toCharArray() : null;
      char[] seedChars = seed != null ? seed.toCharArray() : null;
      String decoded;
      // CharState.index and CharState.current are static and shared, so the whole decode holds
      // CharState.lock to keep concurrent callers from interleaving their steps.
      synchronized(CharState.lock) {
         // Seed and state are cloned so that the caller's arrays stay unchanged. The first key
         // char is masked and the third carry is offset by shift before the loop starts.
         char[] keys = seedChars.clone();
         char[] carries = stateChars.clone();
         keys[0] = (char) (mask ^ keys[0]);
         carries[2] += (char) shift;
         int length = input.length;
         char[] output = new char[length];
         CharState.index = 0;
         while(CharState.index < length) {
            int carryIndex = (CharState.index + 2) % 4;
            int slot = (CharState.index + 3) % 4;
            // Each step is a multiply-with-carry modulo 65535. It takes the key at index mod 4 and
            // the carry two slots ahead, stores the quotient as the new carry, and stores the
            // remainder as the new key three slots ahead.
            CharState.current = (char) ((keys[CharState.index % 4] * 32718 + carries[carryIndex]) % 65535);
            carries[slot] = (char) ((keys[slot] * 32718 + carries[carryIndex]) / 65535);
            keys[slot] = CharState.current;
            int position = CharState.index;
            char encoded = input[CharState.index];
            // The output char is that fresh key XORed with the input char and with staticLong,
            // staticInt and staticChar, truncated to a char.
            output[position] = (char) (keys[slot] ^ encoded ^ staticLong ^ staticInt ^ staticChar);
            CharState.index++;
         }
         decoded = new String(output);
      }

      return decoded;
   }

   /**
    * Sets the constants that decodeString mixes into every output char. It runs from the static
    * initializer before the counters are seeded.
    */
   static void staticInit() {
      staticLong = 0L;
      staticInt = 0;
      staticChar = '\uda5b';
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
