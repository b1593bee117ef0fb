/*
 * Wraps a callback so that its results are delivered on the main thread. onSuccess and onError
 * pass this wrapper, the result, and a key pair to dispatch. dispatch chooses the branch from the
 * keys, then posts a ThreadDispatcher$4$4 task for a value or a ThreadDispatcher$4$2 task for an
 * error to the main-thread Handler from the ThreadDispatcher singleton. That task later calls
 * val$callback.
 */
package util.dispatch;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

final class ThreadDispatcher$4 implements D1CCallback {
   private static int callCounter = 1;
   private static int callMarker;
   final D1CCallback val$callback;

   // The arithmetic check selects the success path or the error path from the two keys.
   public static Object dispatch(Object[] args, int seed, int check, int hash) {
      int notSeed = ~seed;
      int notCheck = ~check;
      // Checked bit by bit, the expression equals seed + check for any hash. onError's keys sum to
      // 1, so it skips this block and takes the error path. onSuccess's keys sum to 0, so it
      // enters here.
      if (seed * -947 + check * 949 + (~(notCheck | hash) | notSeed) * -948 + ~(~hash | (notSeed | notCheck)) * -948 + (seed | notCheck) * 948 != 1) {
         ThreadDispatcher$4 wrapper = (ThreadDispatcher$4) args[0];
         Object value = args[1];
         int zero = 2 % 2;
         // Posting only queues the task, so dispatch returns before the callback runs.
         ThreadDispatcher.getInstance().getMainThreadHandler().post(new ThreadDispatcher$4$4(wrapper, value));
         int marker = callMarker;
         int next = (marker ^ 0x71) + ((marker & 0x71) << 1);
         callCounter = next % 128;
         int parity = next % 2;
         return null;
      }
      ThreadDispatcher$4 wrapper = (ThreadDispatcher$4) args[0];
      D1CException error = (D1CException) args[1];
      int zero = 2 % 2;
      // args[1] is cast to D1CException here, so this path expects the error that onError packed.
      ThreadDispatcher.getInstance().getMainThreadHandler().post(new ThreadDispatcher$4$2(wrapper, error));
      int counter = callCounter;
      int next = ((counter ^ 0x5f | counter & 0x5f) << 1) - ~-(~counter & 0x5f | counter & ~0x5f) - 1;
      callMarker = next % 128;
      int parity = next % 2;
      return null;
   }

   ThreadDispatcher$4(D1CCallback callback) {
      this.val$callback = callback;
   }

   @Override
   public final void onError(D1CException error) {
      // These keys sum to 1, which routes dispatch to the error branch.
      dispatch(new Object[]{this, error}, 353029200, -353029199, System.identityHashCode(this));
   }

   @Override
   public final void onSuccess(Object value) {
      // These keys sum to 0, which routes dispatch to the success branch.
      dispatch(new Object[]{this, value}, 1657927690, -1657927690, System.identityHashCode(this));
   }
}
