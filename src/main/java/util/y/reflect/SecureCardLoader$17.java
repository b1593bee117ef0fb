/*
 * Runs one card request when run is called. It looks up the activation method stored for cardKey,
 * then does one of three things: it starts a PIN entry bound to a CardDetailsRequest, hands the
 * request to a single-thread executor that calls requestCardDetails with the method's name as
 * UTF-8 bytes, or reports an error to merchantCallback. Both run and deliverOnExecutor go through
 * dispatch, which evaluates a bitwise-arithmetic expression over its three int arguments to choose
 * processCard or deliverCardBytes. The static counter and flag fields are shared by every instance
 * and rewritten on each pass. In some branches the parity of the new value decides whether an
 * exception is thrown.
 */
package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.payment.AssetPayload;
import util.masked.WalletHolder;

final class SecureCardLoader$17 implements Runnable {
   /**
    * Static, so all instances share it; each handler recomputes counter or flag from the other and
    * tests the parity of the result.
    */
   private static int counter = 1;
   private static int flag = 0;
   /**
    * These fields are set once in the constructor and read by processCard. cardLabel, cardKey and
    * merchantCallback are passed on to CardDetailsRequest or, on the executor path, to
    * requestCardDetails.
    */
   final SecureCardLoader outer;
   final String cardLabel;
   final String cardKey;
   final WalletHolder walletHolder;
   final D1CCallback merchantCallback;

   // Picks the handler from the three selector arguments.
   public static Object dispatch(Object[] args, int i, int i1, int i2) {
      // The sum below equals 1 only for particular combinations of i, i1 and i2, and any other sum
      // goes to deliverCardBytes. run and deliverOnExecutor therefore reach different handlers
      // only through the constants they pass.
      int i3 = ~i;
      int i4 = ~(~i2 | i3);
      if (i * -337 + i1 * 339 + (~(~i1 | i) | i4 | ~(i | i2)) * -338 + ~(i3 | i1) * 338 + (~(i | i1 | i2) | i4) * 338
            != 1) {
         return deliverCardBytes(args);
      }
      return processCard(args);
   }

   SecureCardLoader$17(SecureCardLoader outer, String cardKey, WalletHolder walletHolder, D1CCallback merchantCallback, String cardLabel) {
      this.outer = outer;
      this.cardLabel = cardLabel;
      this.cardKey = cardKey;
      this.walletHolder = walletHolder;
      this.merchantCallback = merchantCallback;
   }

   /**
    * Expects args[0] to be the instance. Every path that does not throw returns null, because
    * results go to merchantCallback or to the started entry instead.
    */
   private static Object processCard(Object[] args) {
      Object[] keyArgs = new Object[1];
      SecureCardLoader$17 self = (SecureCardLoader$17) args[0];
      int i = 2 % 2;
      int flagValue = flag;
      int i1 = flagValue & 0x7d;
      int i2 = -(-(flagValue ^ 0x7d | i1));
      int i3 = (i1 & i2) + (i2 | i1);
      counter = i3 % 128;
      int i4 = i3 % 2;
      keyArgs[0] = self.cardKey;
      // Resolves the activation method stored for cardKey; every branch below depends on this
      // value.
      AssetPayload activationMethod = (AssetPayload) FastCheckoutCache.dispatch(keyArgs, 1060657674, -1060657673, (int) System.currentTimeMillis());
      // A null result and DEFAULT both skip to the no-activation-method
      // error at the end.
      if (activationMethod != AssetPayload.DEFAULT) {
         int i5 = counter;
         int i6 = i5 & 0x77;
         int i7 = -(-(i5 ^ 0x77 | i6));
         int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
         flag = i8 % 128;
         int i9 = i8 % 2;
         if (activationMethod != null) {
            entryCheck: {
               // Only SECONDARY and PRIMARY require a
               // cipher entry up front. Other methods skip this check.
               if (activationMethod != AssetPayload.SECONDARY) {
                  int flagValue1 = flag;
                  int i10 = flagValue1 & 0x5f;
                  int i11 = flagValue1 ^ 0x5f | i10;
                  int i12 = (i10 ^ i11) + ((i11 & i10) << 1);
                  counter = i12 % 128;
                  // When the recomputed value is even, a NullPointerException is thrown here
                  // before PRIMARY is tested. For non-SECONDARY methods this outcome depends on
                  // the shared counter and flag state left by earlier calls.
                  if (i12 % 2 == 0) {
                     AssetPayload fallbackMethod = AssetPayload.PRIMARY;
                     throw new NullPointerException();
                  }
                  if (activationMethod != AssetPayload.PRIMARY) {
                     break entryCheck;
                  }
               }
               // PRIMARY and SECONDARY need a PIN entry held by walletHolder. Without one, the
               // caller receives ERROR_UI_COMPONENT_NOT_FOUND and no request is started.
               if (self.walletHolder.getWallet() == null) {
                  int flagValue1 = flag;
                  int i10 = flagValue1 & 0x43;
                  int i11 = ((flagValue1 ^ 0x43 | i10) << 1) - ((flagValue1 | 0x43) & ~i10);
                  counter = i11 % 128;
                  int i12 = i11 % 2;
                  D1CException error = D1CException.with(D1CException.ErrorCode.ERROR_UI_COMPONENT_NOT_FOUND);
                  self.merchantCallback.onError(error);
                  int flagValue2 = flag;
                  int i13 = flagValue2 & 0x4b;
                  int i14 = (flagValue2 | 0x4b) & ~i13;
                  int i15 = -(-(i13 << 1));
                  int i16 = (i14 ^ i15) + ((i14 & i15) << 1);
                  counter = i16 % 128;
                  if (i16 % 2 == 0) {
                     throw new NullPointerException();
                  }
                  return null;
               }
            }
            // Every method except TERTIARY drives the cipher entry directly.
            if (activationMethod != AssetPayload.TERTIARY) {
               Object[] listenerArgs = new Object[2];
               Object[] entryArgs = new Object[2];
               PinEditText entry = self.walletHolder.getWallet();
               entryArgs[0] = entry;
               // Asks the outer loader for an int derived from the activation method. It is stored
               // as the second argument of both PinEditText dispatch calls and is also their
               // selector's last argument.
               int intValue = ((Integer) SecureCardLoader.dispatch(new Object[]{self.outer, activationMethod}, -801309751, 801309760,
                     (int) System.currentTimeMillis())).intValue();
               entryArgs[1] = intValue;
               listenerArgs[0] = entry;
               PinEditText.dispatch(entryArgs, -836949083, 836949087, intValue);
               listenerArgs[1] = intValue;
               PinEditText.dispatch(listenerArgs, -1207397378, 1207397380, intValue);
               // The listener is set before start, so editor actions on the entry reach a
               // CardDetailsRequest carrying this card's label, key and callback.
               entry.setListener(new EditorActionListener(new CardDetailsRequest(self.outer, self.cardLabel, self.cardKey, self.merchantCallback), entry));
               entry.start();
               int flagValue1 = flag;
               int i10 = flagValue1 ^ 0x5f;
               int i11 = -(-((flagValue1 & 0x5f) << 1));
               int i12 = (i10 & i11) + (i11 | i10);
               counter = i12 % 128;
               int i13 = i12 % 2;
               return null;
            }
            int i10 = flag + 27;
            counter = i10 % 128;
            int i11 = i10 % 2;
            // TERTIARY does not use the entry, so any existing entry is reset before
            // the hand-off.
            if (self.walletHolder.getWallet() != null) {
               int flagValue1 = flag;
               int i12 = (flagValue1 & 5) + (flagValue1 | 5);
               counter = i12 % 128;
               int i13 = i12 % 2;
               ((PinEditText) self.walletHolder.getWallet()).clearInput();
               int flagValue2 = flag;
               int i14 = (flagValue2 ^ 1) - ~((flagValue2 & 1) << 1) - 1;
               counter = i14 % 128;
               int i15 = i14 % 2;
            }
            // A new single-thread executor is created per request. Calling shutdown right after
            // execute still lets the queued task run, then releases the thread.
            ExecutorService service = Executors.newSingleThreadExecutor();
            // The fields are copied into locals for the lambda, which passes them back through
            // deliverOnExecutor on the executor thread.
            String label = self.cardLabel;
            String key = self.cardKey;
            D1CCallback callback = self.merchantCallback;
            service.execute(() -> self.deliverOnExecutor(label, key, callback, activationMethod));
            service.shutdown();
            int i12 = counter + 59;
            flag = i12 % 128;
            int i13 = i12 % 2;
            return null;
         }
      }
      // Reached when the method is null or DEFAULT: any entry held by walletHolder is cleared
      // before the error is reported.
      if (self.walletHolder.getWallet() != null) {
         int i5 = counter;
         int i6 = i5 & 0x4b;
         int i7 = i5 | 0x4b;
         int i8 = (i6 & i7) + (i7 | i6);
         flag = i8 % 128;
         int i9 = i8 % 2;
         ((PinEditText) self.walletHolder.getWallet()).clearInput();
         int i10 = counter;
         int i11 = i10 & 0x2d;
         int i12 = (i10 | 0x2d) & ~i11;
         int i13 = -(-(i11 << 1));
         int i14 = ((i12 | i13) << 1) - (i12 ^ i13);
         flag = i14 % 128;
         int i15 = i14 % 2;
      }
      D1CException error = D1CException.with(D1CException.ErrorCode.ERROR_NO_CARD_ACTIVATION_METHOD);
      self.merchantCallback.onError(error);
      int i5 = counter;
      int i6 = i5 & 0x13;
      int i7 = -(-(i5 ^ 0x13 | i6));
      int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
      flag = i8 % 128;
      if (i8 % 2 != 0) {
         throw new ArithmeticException();
      }
      return null;
   }

   /**
    * Runs on the executor thread. args holds the instance, label, key, callback and activation
    * method in that order, as packed by deliverOnExecutor.
    */
   private static Object deliverCardBytes(Object[] args) {
      SecureCardLoader$17 self = (SecureCardLoader$17) args[0];
      String label = (String) args[1];
      String key = (String) args[2];
      D1CCallback callback = (D1CCallback) args[3];
      AssetPayload activationMethod = (AssetPayload) args[4];
      int i = 2 % 2;
      int flagValue = flag;
      int i1 = (flagValue & 0x63) + (flagValue | 0x63);
      counter = i1 % 128;
      int i2 = i1 % 2;
      // Both branches send the same request to the outer loader; the parity of the recomputed
      // counter only decides whether a NullPointerException follows it.
      SecureCardLoader loader = self.outer;
      if (i2 == 0) {
         // activationMethod is non-null here because processCard schedules this only for
         // TERTIARY.
         loader.requestCardDetails(label, key, callback, activationMethod.toString().getBytes(StandardCharsets.UTF_8));
         throw new NullPointerException();
      }
      loader.requestCardDetails(label, key, callback, activationMethod.toString().getBytes(StandardCharsets.UTF_8));
      int flagValue1 = flag;
      int i3 = (flagValue1 ^ 0x5b | flagValue1 & 0x5b) << 1;
      int i4 = -(~flagValue1 & 0x5b | flagValue1 & ~0x5b);
      int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
      counter = i5 % 128;
      int i6 = i5 % 2;
      return null;
   }

   /**
    * Packs this first and the arguments after it, in the order deliverCardBytes reads them.
    */
   private void deliverOnExecutor(String label, String key, D1CCallback callback, AssetPayload activationMethod) {
      dispatch(new Object[]{this, label, key, callback, activationMethod}, 282475824, -282475824, System.identityHashCode(this));
   }

   @Override
   public final void run() {
      // Passes only this, because processCard reads everything else from the instance's fields.
      dispatch(new Object[]{this}, 1257472232, -1257472231, System.identityHashCode(this));
   }
}
