/*
 * Main-thread task posted by ThreadDispatcher$4 that hands a stored error to the callback held by
 * its outer wrapper.
 */
package util.dispatch;

import com.galtador.welrotec.d1.core.D1CException;

final class ThreadDispatcher$4$2 implements Runnable {
   private static int callCounter = 1;
   private static int callMarker;
   final ThreadDispatcher$4 this$0;
   final D1CException val$error;

   public static Object dispatch(Object[] args, int seed, int check, int hash) {
      return deliverError(args);
   }

   ThreadDispatcher$4$2(ThreadDispatcher$4 wrapper, D1CException error) {
      this.this$0 = wrapper;
      this.val$error = error;
   }

   private static Object deliverError(Object[] args) {
      ThreadDispatcher$4$2 task = (ThreadDispatcher$4$2) args[0];
      int zero = 2 % 2;
      int counter = callCounter;
      // (c ^ 0x33) + ((c & 0x33) << 1) is c + 51. callCounter stays 1 because this class never
      // writes it, so next is always 52, which is even, and delivery takes the plain onError call
      // below.
      int next = (counter ^ 0x33) + ((counter & 0x33) << 1);
      callMarker = next % 128;
      if (next % 2 != 0) {
         // The callback is reached through the wrapper in this$0, not stored here.
         task.this$0.val$callback.onError(task.val$error);
         throw new NullPointerException();
      }
      task.this$0.val$callback.onError(task.val$error);
      return null;
   }

   @Override
   public final void run() {
      dispatch(new Object[]{this}, -1564177352, 1564177352, System.identityHashCode(this));
   }
}
