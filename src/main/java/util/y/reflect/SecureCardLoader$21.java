/*
 * Builds, once during class initialisation, an int table indexed by AssetPayload ordinal for
 * switches over that enum. Each store sits in its own try block that catches NoSuchFieldError, so
 * a constant absent at run time leaves its slot at 0 while the remaining stores still run. counter
 * and flag are rewritten after each successful store but never change the table.
 */
package util.y.reflect;

import util.payment.AssetPayload;

// Ordinal lookup table for switches over AssetPayload.
final class SecureCardLoader$21 {
   /**
    * Indexed by AssetPayload ordinal. The values 1, 2 and 3 mark PRIMARY,
    * SECONDARY and TERTIARY, and 0 means no case.
    */
   static final int[] $SwitchMap$util$payment$api$model$AssetPayload;
   private static int counter;
   private static int flag;

   static {
      counter = 1;
      // The table is sized from values() at run time, so every ordinal of the loaded enum has a
      // slot, and each slot starts at 0.
      $SwitchMap$util$payment$api$model$AssetPayload = new int[AssetPayload.values().length];
      firstEntry: {
         try {
            $SwitchMap$util$payment$api$model$AssetPayload[AssetPayload.PRIMARY.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            // Leaving the block skips only this entry's counter update; the SECONDARY store still
            // runs.
            break firstEntry;
         }
         int flagValue = flag;
         int i = (flagValue | 0x65) << 1;
         int i1 = -(~flagValue & 0x65 | flagValue & ~0x65);
         int i2 = ((i | i1) << 1) - (i1 ^ i);
         counter = i2 % 128;
         // Neither outcome of this parity test changes anything beyond counter.
         if (i2 % 2 != 0) {
            int i3 = 2 % 2;
         }
      }
      secondEntry: {
         try {
            $SwitchMap$util$payment$api$model$AssetPayload[AssetPayload.SECONDARY.ordinal()] = 2;
         } catch (NoSuchFieldError ignored) {
            // As with the first entry, a missing SECONDARY skips only its own flag update.
            break secondEntry;
         }
         int i = counter;
         int i1 = (i & 0x74) + (i | 0x74) - 1;
         flag = i1 % 128;
         if (i1 % 2 == 0) {
            int i2 = 2 % 2;
         }
      }
      thirdEntry: {
         try {
            $SwitchMap$util$payment$api$model$AssetPayload[AssetPayload.TERTIARY.ordinal()] = 3;
         } catch (NoSuchFieldError ignored) {
            // A missing TERTIARY leaves its slot at 0, which the table treats as no case.
            break thirdEntry;
         }
         int flagValue = flag;
         int i = flagValue & 0x1d;
         int i1 = -(-(flagValue ^ 0x1d | i));
         int i2 = ((i | i1) << 1) - (i1 ^ i);
         counter = i2 % 128;
         int i3 = i2 % 2;
      }
   }
}
