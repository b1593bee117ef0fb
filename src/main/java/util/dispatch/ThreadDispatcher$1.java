/*
 * Holds a callback and an error and, when run, passes the error to the callback's onError on
 * whichever thread runs it. run wraps this task in a one-element array and sends it through
 * dispatch to deliverError, which ignores the three integer keys.
 */
package util.dispatch;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

final class ThreadDispatcher$1 implements Runnable {
   private static int callCounter = 1;
   private static int callMarker;
   final D1CCallback val$callback;
   final D1CException val$error;

   public static Object dispatch(Object[] args, int seed, int check, int hash) {
      return deliverError(args);
   }

   ThreadDispatcher$1(D1CCallback callback, D1CException error) {
      this.val$callback = callback;
      this.val$error = error;
   }

   private static Object deliverError(Object[] args) {
      ThreadDispatcher$1 task = (ThreadDispatcher$1) args[0];
      int zero = 2 % 2;
      int next = callCounter + 81;
      callMarker = next % 128;
      // callCounter starts at 1, so the first call gives next = 82, which is even, skips this
      // branch, and stores 82 in callMarker.
      if (next % 2 != 0) {
         task.val$callback.onError(task.val$error);
         throw new NullPointerException();
      }
      task.val$callback.onError(task.val$error);
      int marker = callMarker;
      // (m & 0x3b) + (m | 0x3b) equals m + 59, so a marker of 82 gives 141, which is odd, and the
      // call returns null.
      int check = (marker & 0x3b) + (marker | 0x3b);
      callCounter = check % 128;
      if (check % 2 == 0) {
         throw new NullPointerException();
      }
      return null;
   }

   @Override
   public final void run() {
      dispatch(new Object[]{this}, 1869793469, -1869793469, System.identityHashCode(this));
   }
}
