/*
 * Adapts a Callback2 result for a withdrawal request. It reports to withdrawalCallback and then
 * passes onlinePayment to CardMetadata2.dispatch, on success and on error alike. Success calls
 * onSuccess with null rather than the received value, and an error is converted through
 * SecureCardLoader.valueOf. dispatch branches three ways on its selector; one branch casts the
 * value to CardPlaceholder and re-enters dispatch with the instance alone, the same call
 * dispatchSelf makes. The static counter and flag fields are shared by all instances.
 */
package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.card.model.CardMetadata2;
import util.card.model.CardPlaceholder;
import util.response.Callback2;
import util.response.CardException;

final class SecureCardLoader$20 implements Callback2 {
   private static int counter = 1;
   private static int flag = 0;
   final SecureCardLoader outer;
   final D1CCallback withdrawalCallback;
   final CardMetadata2 onlinePayment;

   // Picks the handler from the three selector arguments.
   public static Object dispatch(Object[] args, int i, int i1, int i2) {
      int i3 = ~i1;
      int i4 = ~i2;
      // A sum of 1 runs the inline CardPlaceholder branch below, 2 runs notifySuccessAndRelease,
      // and any other value runs reportError.
      int i5 = i * 50 + i1 * -97 + (~(i3 | i4) | ~(i3 | i)) * 98 + (~(i4 | ~i) | i3 | ~(i | i2)) * -49
            + (~(i | i1) | ~(i2 | i3)) * 49;
      if (i5 != 1) {
         if (i5 != 2) {
            return reportError(args);
         }
         return notifySuccessAndRelease(args);
      }
      Object[] selfArgs = new Object[1];
      SecureCardLoader$20 self = (SecureCardLoader$20) (selfArgs[0] = (SecureCardLoader$20) args[0]);
      Object value = args[1];
      int i6 = 2 % 2;
      int i7 = counter;
      int i8 = i7 & 0x59;
      int i9 = (i7 | 0x59) & ~i8;
      int i10 = -(-(i8 << 1));
      int i11 = (i9 ^ i10) + ((i9 & i10) << 1);
      flag = i11 % 128;
      int i12 = i11 % 2;
      // The cast rejects a success value that is not a CardPlaceholder; only selfArgs, holding the
      // instance, is forwarded.
      CardPlaceholder placeholder = (CardPlaceholder) value;
      dispatch(selfArgs, -1993374148, 1993374150, System.identityHashCode(self));
      int flagValue = flag;
      int i13 = (flagValue & 0x4e) + (flagValue | 0x4e) - 1;
      counter = i13 % 128;
      int i14 = i13 % 2;
      return null;
   }

   SecureCardLoader$20(SecureCardLoader outer, D1CCallback withdrawalCallback, CardMetadata2 onlinePayment) {
      this.outer = outer;
      this.withdrawalCallback = withdrawalCallback;
      this.onlinePayment = onlinePayment;
   }

   private static Object notifySuccessAndRelease(Object[] args) {
      Object[] metadataArgs = new Object[1];
      SecureCardLoader$20 self = (SecureCardLoader$20) args[0];
      int i = 2 % 2;
      int i1 = -2 - ~(counter + 108);
      flag = i1 % 128;
      int i2 = i1 % 2;
      // The callback is notified first. After that, onlinePayment is handed to CardMetadata2, with
      // its identity hash as the selector's last argument.
      self.withdrawalCallback.onSuccess(null);
      CardMetadata2.dispatch(metadataArgs, -474588537, 474588540, System.identityHashCode(metadataArgs[0] = self.onlinePayment));
      int i3 = counter;
      int i4 = (i3 & ~0x1b | ~i3 & 0x1b) - ~((i3 & 0x1b) << 1) - 1;
      flag = i4 % 128;
      if (i4 % 2 != 0) {
         throw new NullPointerException();
      }
      return null;
   }

   private static Object reportError(Object[] args) {
      Object[] metadataArgs = new Object[1];
      SecureCardLoader$20 self = (SecureCardLoader$20) args[0];
      CardException error = (CardException) args[1];
      int i = 2 % 2;
      int i1 = counter;
      int i2 = i1 & 0x35;
      int i3 = (i1 | 0x35) & ~i2;
      int i4 = i2 << 1;
      int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
      flag = i5 % 128;
      int i6 = i5 % 2;
      SecureCardLoader loader = self.outer;
      // Conversion goes through SecureCardLoader.valueOf here, while the other callbacks in this
      // package call D1CException.from.
      D1CException exception = SecureCardLoader.valueOf(error);
      self.withdrawalCallback.onError(exception);
      // Follows the same order as the success path: onlinePayment reaches CardMetadata2 after the
      // callback, whichever way the request ends.
      CardMetadata2.dispatch(metadataArgs, -474588537, 474588540, System.identityHashCode(metadataArgs[0] = self.onlinePayment));
      int i7 = counter + 41;
      flag = i7 % 128;
      if (i7 % 2 != 0) {
         throw new NullPointerException();
      }
      return null;
   }

   @Override
   public final void onSuccess(Object value) {
      dispatch(new Object[]{this, value}, 1296232782, -1296232781, System.identityHashCode(this));
   }

   @Override
   public final void onError(CardException error) {
      dispatch(new Object[]{this, error}, 381465637, -381465637, System.identityHashCode(this));
   }

   private void dispatchSelf() {
      dispatch(new Object[]{this}, -1993374148, 1993374150, System.identityHashCode(this));
   }
}
