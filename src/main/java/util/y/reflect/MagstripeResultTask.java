/*
 * MagstripeCallbackAdapter posts this task to the main thread after a magstripe read. It puts the
 * buffered text into the adapter's address control, then calls the D1CCallback's onSuccess with
 * null, so the caller gets the read text only through that control. run goes through dispatch,
 * which ignores its selectors and always calls showResult.
 */
package util.y.reflect;

final class MagstripeResultTask implements Runnable {
  private static int primaryCounter = 1;
  private static int secondaryCounter;

  final MagstripeCallbackAdapter adapter;
  final StringBuffer buffer;

  public static Object dispatch(Object[] values, int i, int i1, int i2) {
    return showResult(values);
  }

  MagstripeResultTask(MagstripeCallbackAdapter adapter, StringBuffer buffer) {
    this.adapter = adapter;
    this.buffer = buffer;
  }

  private static Object showResult(Object[] o) {
    MagstripeResultTask task = (MagstripeResultTask) o[0];
    int i = 2 % 2;
    int current = secondaryCounter;
    int i1 = current | 0x51;
    int i2 = i1 << 1;
    int i3 = -(~(current & 0x51) & i1);
    int i4 = (i2 & i3) + (i3 | i2);
    primaryCounter = i4 % 128;
    int i5 = i4 % 2;
    // The text is written before onSuccess, so the control already holds it when the callback
    // runs.
    task.adapter.addressHolder.getAddressControl().setText(task.buffer);
    task.adapter.magstripeCallback.onSuccess(null);
    int i6 = primaryCounter;
    int i7 = i6 ^ 3;
    int i8 = ((i6 & 3 | i7) << 1) - ~-i7 - 1;
    secondaryCounter = i8 % 128;
    if (i8 % 2 != 0) {
      throw new ArithmeticException();
    }
    return null;
  }

  @Override
  public final void run() {
    dispatch(new Object[]{this}, -551873130, 551873130, System.identityHashCode(this));
  }
}
