/*
 * Adapts a Callback2 result for a geography request. On success it extracts an AssetPayload from
 * the AssetHolder, hands it to FastCheckoutCache together with countries, and then passes it to
 * geographyCallback. On error it wraps the CardException in a D1CException. onSuccess, onError and
 * notAsset all enter through dispatch, and handleSuccessAsset re-enters dispatch with the
 * AssetHolder using the same constants as notAsset. The static counter and flag fields are shared
 * by all instances.
 */
package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.card.model.AssetHolder;
import util.response.Callback2;
import util.response.CardException;
import util.payment.AssetPayload;

final class SecureCardLoader$18 implements Callback2 {
   private static int counter = 1;
   private static int flag = 0;
   final SecureCardLoader outer;
   final String countries;
   final D1CCallback geographyCallback;

   // Picks the handler from the three selector arguments.
   public static Object dispatch(Object[] args, int i, int i1, int i2) {
      // i3 selects the branch: 1 goes to handleSuccessAsset, 2 to the error branch below, and any
      // other value to the branch that unpacks an AssetHolder.
      int i3 = i * 306 + 610 + i1 * 306 + (~(i | i1) | ~(i | i2)) * 305 + (~(i | ~i2) | ~i1) * 305;
      if (i3 != 1) {
         if (i3 != 2) {
            Object[] resultArgs = new Object[2];
            SecureCardLoader$18 self = (SecureCardLoader$18) args[0];
            Object[] holderArgs = new Object[1];
            AssetHolder assetHolder = (AssetHolder) (holderArgs[0] = (AssetHolder) args[1]);
            int i4 = 2 % 2;
            int i5 = counter + 39;
            flag = i5 % 128;
            int i6 = i5 % 2;
            // The payload is derived from the holder itself, whose identity hash also serves as
            // the selector's last argument.
            AssetPayload result = (AssetPayload) AssetHolder.dispatch(holderArgs, -1278528103, 1278528103,
                  System.identityHashCode(assetHolder));
            resultArgs[0] = self.countries;
            resultArgs[1] = result;
            // The payload is stored with countries in FastCheckoutCache before
            // geographyCallback.onSuccess is called with it.
            FastCheckoutCache.dispatch(resultArgs, 450650719, -450650719, (int) System.currentTimeMillis());
            self.geographyCallback.onSuccess(result);
            int i7 = counter;
            int i8 = i7 & 5;
            int i9 = ((i7 | 5) & ~i8) + (i8 << 1);
            flag = i9 % 128;
            int i10 = i9 % 2;
            return null;
         }
         SecureCardLoader$18 self = (SecureCardLoader$18) args[0];
         CardException error = (CardException) args[1];
         int i4 = 2 % 2;
         int i5 = counter + 61;
         flag = i5 % 128;
         int i6 = i5 % 2;
         // D1CException.from converts the CardException into the exception type that
         // D1CCallback.onError takes.
         self.geographyCallback.onError(D1CException.from(error));
         int flagValue = flag;
         int i7 = ((flagValue | 9) << 1) - (flagValue ^ 9);
         counter = i7 % 128;
         int i8 = i7 % 2;
         return null;
      }
      return handleSuccessAsset(args);
   }

   SecureCardLoader$18(SecureCardLoader outer, String countries, D1CCallback geographyCallback) {
      this.outer = outer;
      this.countries = countries;
      this.geographyCallback = geographyCallback;
   }

   /**
    * Casts args[1] to AssetHolder before forwarding, so a success value of any other type fails
    * here with ClassCastException.
    */
   private static Object handleSuccessAsset(Object[] args) {
      Object[] forwardArgs = new Object[2];
      SecureCardLoader$18 self = (SecureCardLoader$18) (forwardArgs[0] = (SecureCardLoader$18) args[0]);
      Object value = args[1];
      int i = 2 % 2;
      int i1 = counter;
      int i2 = i1 & 0x13;
      int i3 = -(-(i1 ^ 0x13 | i2));
      int i4 = (i2 & i3) + (i3 | i2);
      flag = i4 % 128;
      int i5 = i4 % 2;
      forwardArgs[1] = (AssetHolder) value;
      dispatch(forwardArgs, -980081354, 980081354, System.identityHashCode(self));
      int i6 = counter;
      int i7 = i6 & 0x55;
      int i8 = ((i6 | 0x55) & ~i7) + (i7 << 1);
      flag = i8 % 128;
      if (i8 % 2 != 0) {
         throw new NullPointerException();
      }
      return null;
   }

   @Override
   public final void onSuccess(Object value) {
      dispatch(new Object[]{this, value}, 1810322906, -1810322905, System.identityHashCode(this));
   }

   @Override
   public final void onError(CardException error) {
      dispatch(new Object[]{this, error}, 1510736587, -1510736585, System.identityHashCode(this));
   }

   /**
    * Takes an AssetHolder directly and makes the same dispatch call as handleSuccessAsset, without
    * the cast.
    */
   private void notAsset(AssetHolder assetHolder) {
      dispatch(new Object[]{this, assetHolder}, -980081354, 980081354, System.identityHashCode(this));
   }
}
