/*
 * Main-thread task posted by ThreadDispatcher$4 that hands a stored value to the outer wrapper's
 * callback.
 */
package util.dispatch;

final class ThreadDispatcher$4$4 implements Runnable {
   private static int callCounter = 1;
   private static int callMarker;
   final ThreadDispatcher$4 this$0;
   final Object val$t;

   public static Object dispatch(Object[] args, int seed, int check, int hash) {
      return deliverSuccess(args);
   }

   ThreadDispatcher$4$4(ThreadDispatcher$4 wrapper, Object value) {
      this.this$0 = wrapper;
      this.val$t = value;
   }

   private static Object deliverSuccess(Object[] args) {
      ThreadDispatcher$4$4 task = (ThreadDispatcher$4$4) args[0];
      int zero = 2 % 2;
      int marker = callMarker;
      // This reduces to marker + 73, because ~-(-y) is -y - 1. With callMarker never written here,
      // it is 0 + 73 = 73.
      int next = (marker & 0x49) - ~-(-(marker | 0x49)) - 1;
      callCounter = next % 128;
      int parity = next % 2;
      // onSuccess runs on every call, before any parity check.
      task.this$0.val$callback.onSuccess(task.val$t);
      int markerAfter = callMarker;
      int xor = markerAfter ^ 0x61;
      int carry = (markerAfter & 0x61) << 1;
      // (xor & carry) + (carry | xor) is xor + carry, which equals marker + 97 = 97. That is odd,
      // so the method returns null.
      int sum = (xor & carry) + (carry | xor);
      callCounter = sum % 128;
      if (sum % 2 == 0) {
         throw new NullPointerException();
      }
      return null;
   }

   @Override
   public final void run() {
      dispatch(new Object[]{this}, -1894312691, 1894312691, System.identityHashCode(this));
   }
}
