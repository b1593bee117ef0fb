/*
 * Builds the table that AuthCodec.create switches on, mapping AuthRequestMode ordinals to 1 for
 * TEXT, 2 for AUTH and 3 for KEY, with any other mode left at 0. Each assignment is guarded alone,
 * so a missing constant only drops its own entry. The arithmetic between entries updates counter
 * and position, not the table.
 */
package util.auth9;

import util.auth7.AuthRequestMode;

class RequestModeSwitchMap {
   /**
    * Its length equals the number of AuthRequestMode values, so every ordinal is a valid index.
    */
   static final int[] $SwitchMap$util$a$z$g$mb;
   private static int counter;
   private static int position;

   static {
      counter = 1;
      $SwitchMap$util$a$z$g$mb = new int[AuthRequestMode.values().length];
      text: {
         try {
            $SwitchMap$util$a$z$g$mb[AuthRequestMode.TEXT.ordinal()] = 1;
         } catch (NoSuchFieldError e) {
            break text;
         }
         int current = position;
         // Computes position + 0x51. position starts at 0, so counter becomes 81.
         int next = (current & 0x51) - ~-(-(current | 0x51)) - 1;
         counter = next % 128;
         if (next % 2 != 0) {
            int filler = 2 % 2;
         }
      }
      auth: {
         try {
            $SwitchMap$util$a$z$g$mb[AuthRequestMode.AUTH.ordinal()] = 2;
         } catch (NoSuchFieldError e) {
            break auth;
         }
         int current = position;
         int masked = current & 0x7b;
         int doubled = (current ^ 0x7b | masked) << 1;
         int negated = -((current | 0x7b) & ~masked);
         // doubled is twice the union and negated is minus the xor, so next is position + 0x7b =
         // 123.
         int next = (doubled & negated) + (negated | doubled);
         counter = next % 128;
         if (next % 2 != 0) {
            int filler = 2 % 2;
         }
      }
      key: {
         try {
            $SwitchMap$util$a$z$g$mb[AuthRequestMode.KEY.ordinal()] = 3;
         } catch (NoSuchFieldError e) {
            break key;
         }
         int current = counter;
         // Uses counter: 123 + 0x29 = 164, leaving position 36.
         int next = ((current | 0x29) << 1) - (current ^ 0x29);
         position = next % 128;
         if (next % 2 != 0) {
            int filler = 4 % 3;
         } else {
            int filler = 2 % 2;
         }
      }
      int current = counter;
      int masked = current & 0x63;
      int widened = -(-(current | 0x63));
      // Twice the union minus the xor is counter + 0x63: 123 + 99 = 222, leaving position 94.
      int next = ((masked | widened) << 1) - (widened ^ masked);
      position = next % 128;
      if (next % 2 != 0) {
         int trap = 23 / 0;
      }
   }
}
