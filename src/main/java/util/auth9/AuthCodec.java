/*
 * Turns a request mode and a text into an AuthSession. A null or empty text, or a null mode,
 * leaves the labelled block and ends in an AuthException whose message is built by decipher.
 * Otherwise the mode's ordinal goes through RequestModeSwitchMap to choose a TextCipher,
 * AuthCipher or KeyCipher built from the text, and an unmapped mode yields null. The static
 * counter and position are rewritten along each path, and their parity picks between branches at
 * several points.
 */
package util.auth9;

import android.view.View;
import util.auth7.AuthException;
import util.auth7.AuthRequestMode;
import util.auth.core.model.AuthSession;

public class AuthCodec {
   /**
    * Subtracted from each table entry that decipher looks up.
    */
   private static int key = 146;
   /**
    * Shared with position as running state: each step adds a constant and keeps the value modulo
    * 128.
    */
   private static int counter = 1;
   /**
    * While true, decipher decodes the byte form and never reaches the char or int forms.
    */
   private static boolean useBytes = true;
   private static int position;
   private static char[] table = {};
   private static boolean useChars = true;

   public AuthSession create(AuthRequestMode mode, String text) throws AuthException {
      int filler = 2 % 2;
      int current = counter;
      int masked = current & 0x51;
      // Reduces to counter + 0x51: the xor part plus twice the common bits. From the initial
      // counter of 1 this gives 82.
      int next = ((current | 0x51) & ~masked) - ~-(-(masked << 1)) - 1;
      int step = next % 128;
      position = step;
      int parity = next % 2;
      // Every break here, and falling out of the block when mode is null, leads to the
      // AuthException after it.
      validated: {
         if (text != null) {
            int low = step & 0x15;
            // combined is step | 0x15, so sum is step + 0x15. With step 82 this gives 103, which
            // is odd, so the else branch does the empty check.
            int combined = -(-(step ^ 0x15 | low));
            int sum = (low & combined) + (combined | low);
            counter = sum % 128;
            if (sum % 2 == 0) {
               int length = text.length();
               int trap = 60 / 0;
               if (length == 0) {
                  break validated;
               }
            } else if (text.length() == 0) {
               break validated;
            }
            // Continuing the trace, 103 + 19 gives 122.
            int stepped = counter + 19;
            position = stepped % 128;
            int steppedParity = stepped % 2;
            if (mode != null) {
               // Case numbers come from the switch map and not from ordinal order: TEXT is 1, AUTH
               // is 2, KEY is 3, and any mode left at 0 takes the default.
               switch (RequestModeSwitchMap.$SwitchMap$util$a$z$g$mb[mode.ordinal()]) {
                  case 1:
                     {
                        TextCipher cipher = new TextCipher(text);
                        int base = counter;
                        int shared = base & 0x65;
                        int exclusive = (base | 0x65) & ~shared;
                        int carry = shared << 1;
                        // Adds the xor part to the shifted carry, so result is counter + 0x65.
                        // With counter 103 that is 204, which is even, so the cipher is returned.
                        int result = (exclusive & carry) + (exclusive | carry);
                        position = result % 128;
                        if (result % 2 != 0) {
                           throw null;
                        }
                        return cipher;
                     }
                  case 2:
                     {
                        AuthCipher cipher = new AuthCipher(text);
                        int base = counter;
                        int differing = base ^ 0x6d;
                        int doubled = (base & 0x6d | differing) << 1;
                        int negated = -differing;
                        // doubled minus the xor part equals base + 0x6d, here 103 + 109 = 212,
                        // leaving position 84.
                        int result = (doubled & negated) + (doubled | negated);
                        position = result % 128;
                        int resultParity = result % 2;
                        return cipher;
                     }
                  case 3:
                     {
                        KeyCipher cipher = new KeyCipher(text);
                        int base = counter;
                        int shared = base & 0x27;
                        // The common bits plus the union make base + 0x27, here 142, leaving
                        // position 14.
                        int result = shared + (base ^ 0x27 | shared);
                        position = result % 128;
                        int resultParity = result % 2;
                        return cipher;
                     }
                  default:
                     {
                        int base = position;
                        int union = base | 0x53;
                        int doubled = union << 1;
                        int negated = -(~(base & 0x53) & union);
                        // Reads position, not counter. 122 + 0x53 = 205 leaves counter 77, and
                        // null is returned for a mode the map does not know.
                        int result = (doubled & negated) + (negated | doubled);
                        counter = result % 128;
                        int resultParity = result % 2;
                        return null;
                     }
               }
            }
         }
      }
      int size;
      // The offset is getSize(0) + 0x7f. A zero spec carries a zero size, so the offset is 127,
      // and 10310 goes to the exception as its second argument.
      throw new AuthException(decipher(null, null, ((size = View.MeasureSpec.getSize(0)) & 0x7f) + (size | 0x7f),
            "")
            .intern(), 10310);
   }

   // Reverses the input and maps each code through the lookup table.
   private static String decipher(int[] codes, String chars, int offset, String bytes) {
      // Any Throwable, checked ones included, leaves unchanged through rethrow.
      try {
         Object byteSource = bytes;
         Object charSource = chars;
         int filler = 2 % 2;
         if (bytes != null) {
            int step = counter + 69;
            position = step % 128;
            int parity = step % 2;
            // ISO-8859-1 turns each char below 256 into one byte, so the byte count matches the
            // char count.
            byteSource = bytes.getBytes("ISO-8859-1");
         }
         byte[] byteData = (byte[]) byteSource;
         int index = 0;
         if (chars != null) {
            int step = counter + 39;
            position = step % 128;
            if (step % 2 != 0) {
               charSource = chars.toCharArray();
               int trap = 66 / 0;
            } else {
               charSource = chars.toCharArray();
            }
         }
         char[] charData = (char[]) charSource;
         char[] lookup = table;
         int shift = key;
         // The byte form comes first and adds offset to each index, where the other forms subtract
         // it.
         if (useBytes) {
            int length = byteData.length;
            char[] decoded = new char[length];
            for (; index < length; index++) {
               // Reads from the end to reverse the order. Java bytes are signed, so a byte of -1
               // with offset 127 reads table[126].
               decoded[index] = (char) (lookup[byteData[length - 1 - index] + offset] - shift);
            }
            return new String(decoded);
         }
         // Reached only when useBytes is false.
         if (useChars) {
            int step = counter + 19;
            position = step % 128;
            int parity = step % 2;
            int length = charData.length;
            char[] decoded = new char[length];
            for (; index < length; index++) {
               int loopStep = counter + 33;
               position = loopStep % 128;
               int loopParity = loopStep % 2;
               decoded[index] = (char) (lookup[charData[length - 1 - index] - offset] - shift);
            }
            return new String(decoded);
         }
         // Reached only when both flags are false, and then codes must be non-null.
         int length = codes.length;
         char[] decoded = new char[length];
         int step = counter + 19;
         position = step % 128;
         int parity = step % 2;
         for (; index < length; index++) {
            decoded[index] = (char) (lookup[codes[length - 1 - index] - offset] - shift);
         }
         return new String(decoded);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The cast to T is erased, so a checked exception escapes undeclared. The RuntimeException
    * return type lets callers write throw rethrow(...) so the compiler sees the path end.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
