/*
 * Holds a callback and a value and, when run, passes the value to the callback's onSuccess on
 * whichever thread runs it. run sends the task through dispatch to deliverSuccess, which ignores
 * the integer keys.
 */
package util.dispatch;

import com.galtador.welrotec.d1.core.D1CCallback;

final class ThreadDispatcher$3 implements Runnable {
   private static int callCounter = 1;
   private static int callMarker;
   final D1CCallback val$callback;
   final Object val$t;

   public static Object dispatch(Object[] args, int seed, int check, int hash) {
      return deliverSuccess(args);
   }

   ThreadDispatcher$3(D1CCallback callback, Object value) {
      this.val$callback = callback;
      this.val$t = value;
   }

   private static Object deliverSuccess(Object[] args) {
      ThreadDispatcher$3 task = (ThreadDispatcher$3) args[0];
      int zero = 2 % 2;
      int counter = callCounter;
      // (c ^ 5) + ((c & 5) << 1) is c + 5, so the starting counter of 1 gives 6, which is even,
      // and this branch is skipped.
      int next = (counter ^ 5) + ((counter & 5) << 1);
      callMarker = next % 128;
      if (next % 2 != 0) {
         task.val$callback.onSuccess(task.val$t);
         throw new ArithmeticException();
      }
      task.val$callback.onSuccess(task.val$t);
      // callCounter is never written in this class, so check is always 1 + 47 = 48, which is even,
      // and null is returned.
      int check = callCounter + 47;
      callMarker = check % 128;
      if (check % 2 != 0) {
         throw new ArithmeticException();
      }
      return null;
   }

   @Override
   public final void run() {
      dispatch(new Object[]{this}, -325604193, 325604193, System.identityHashCode(this));
   }
}
