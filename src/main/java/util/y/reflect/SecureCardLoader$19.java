/*
 * Adapts a Callback2 result for a request built from payloadBytes. On success it passes
 * payloadBytes to CodecUtil and then reports success to gamblingCallback with a null value. On
 * error it wraps the CardException as a D1CException. onSuccess and onError enter through
 * dispatch, which picks one of three handlers. releaseHolder and dispatchSelf re-enter dispatch
 * with the instance alone, using the same constants, so the success value itself is never
 * forwarded. The static counter and flag fields are shared by all instances.
 */
package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.codec10.CodecUtil;
import util.card.model.ActivityHolder;
import util.response.Callback2;
import util.response.CardException;

final class SecureCardLoader$19 implements Callback2 {
   private static int counter = 1;
   private static int flag = 0;
   final SecureCardLoader outer;
   final byte[] payloadBytes;
   final D1CCallback gamblingCallback;

   // Picks the handler from the three selector arguments.
   public static Object dispatch(Object[] args, int i1, int i2, int i3) {
      // The expression yields a selector: 1 gives reportError, 2 gives releaseHolder, and any
      // other value gives completeWithNull.
      int i4 = ~i2;
      int i5 = i1 * -501 + i2 * 503 + (~(i2 | i1) | ~(i4 | i3)) * -502 + ~(~i3 | i4 | i1) * -502
            + (~(~i1 | i3) | i4) * 502;
      if (i5 != 1) {
         if (i5 != 2) {
            return completeWithNull(args);
         }
         return releaseHolder(args);
      }
      return reportError(args);
   }

   SecureCardLoader$19(SecureCardLoader outer, byte[] payloadBytes, D1CCallback gamblingCallback) {
      this.outer = outer;
      this.payloadBytes = payloadBytes;
      this.gamblingCallback = gamblingCallback;
   }

   private static Object releaseHolder(Object[] args) {
      Object[] selfArgs = new Object[1];
      SecureCardLoader$19 self = (SecureCardLoader$19) (selfArgs[0] = (SecureCardLoader$19) args[0]);
      Object value = args[1];
      int i1 = 2 % 2;
      int i2 = counter;
      int i3 = i2 & 0x2f;
      int i4 = i2 ^ 0x2f | i3;
      int i5 = (i3 & i4) + (i4 | i3);
      flag = i5 % 128;
      int i6 = i5 % 2;
      // The cast rejects a success value that is not an ActivityHolder by throwing
      // ClassCastException; only selfArgs, holding the instance, is passed on.
      ActivityHolder activityHolder = (ActivityHolder) value;
      int identityHashCode = System.identityHashCode(self);
      // Both branches make the same dispatch call; the parity of the recomputed flag only decides
      // whether a NullPointerException follows it.
      if (i6 != 0) {
         dispatch(selfArgs, -1706551608, 1706551608, identityHashCode);
         throw new NullPointerException();
      }
      dispatch(selfArgs, -1706551608, 1706551608, identityHashCode);
      return null;
   }

   private static Object completeWithNull(Object[] args) {
      SecureCardLoader$19 self = (SecureCardLoader$19) args[0];
      int i1 = 2 % 2;
      int i2 = counter;
      int i3 = i2 & ~0x6b | ~i2 & 0x6b;
      int i4 = (i2 & 0x6b) << 1;
      int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
      flag = i5 % 128;
      if (i5 % 2 != 0) {
         // payloadBytes goes to CodecUtil before gamblingCallback is told of success, and the
         // value given to onSuccess is null on both branches.
         CodecUtil.dispatch(new Object[]{self.payloadBytes}, -1285899049, 1285899050,
               (int) System.currentTimeMillis());
         self.gamblingCallback.onSuccess(null);
         throw new NullPointerException();
      }
      CodecUtil.dispatch(new Object[]{self.payloadBytes}, -1285899049, 1285899050,
            (int) System.currentTimeMillis());
      self.gamblingCallback.onSuccess(null);
      return null;
   }

   private static Object reportError(Object[] args) {
      SecureCardLoader$19 self = (SecureCardLoader$19) args[0];
      CardException error = (CardException) args[1];
      int i1 = 2 % 2;
      int flagValue = flag;
      int i2 = flagValue & 0x6b;
      int i3 = i2 + (flagValue ^ 0x6b | i2);
      counter = i3 % 128;
      if (i3 % 2 == 0) {
         // Converts with D1CException.from, the same conversion the geography callback uses.
         self.gamblingCallback.onError(D1CException.from(error));
         throw new NullPointerException();
      }
      self.gamblingCallback.onError(D1CException.from(error));
      return null;
   }

   @Override
   public final void onSuccess(Object value) {
      dispatch(new Object[]{this, value}, 1521012574, -1521012572, System.identityHashCode(this));
   }

   @Override
   public final void onError(CardException error) {
      dispatch(new Object[]{this, error}, 1922706229, -1922706228, System.identityHashCode(this));
   }

   /**
    * Makes the same call as releaseHolder, with the instance as the only argument.
    */
   private void dispatchSelf() {
      dispatch(new Object[]{this}, -1706551608, 1706551608, System.identityHashCode(this));
   }
}
