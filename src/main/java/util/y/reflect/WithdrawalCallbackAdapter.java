/*
 * Adapts a card-layer Callback2 to a D1CCallback for withdrawal results. dispatch routes on i +
 * i1. A sum of 2 runs an inline step that casts the payload to SecureRecord and dispatches again
 * with a sum of 1. A sum of 1 reaches notifySuccess. Any other sum reaches notifyError, which
 * wraps the CardException with D1CException.from. The private overload named onError also sends a
 * sum of 1, so it delivers its record as a success.
 */
package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.response.Callback2;
import util.response.CardException;
import util.payment.SecureRecord;

final class WithdrawalCallbackAdapter implements Callback2 {
  private static int primaryCounter = 1;
  private static int secondaryCounter;

  // Picks the handler from the three selector arguments.
  public static Object dispatch(Object[] values, int i, int i1, int i2) {
    int i3 = ~(~i | i1);
    int i4 = ~i1;
    // The terms reduce to i + i1. For example, onSuccess(Object) passes 1358388072 and
    // -1358388070, which sum to 2, and onError(CardException) passes a pair that sums to 0.
    int i5 = i * 450 + i1 * -448 + (~(i4 | i | i2) | i3) * 449 + i3 * -1347 + (~(i | (i4 | ~i2)) | i3) * 449;
    if (i5 != 1) {
      if (i5 != 2) {
        return notifyError(values);
      }
      Object[] o = new Object[2];
      WithdrawalCallbackAdapter adapter = (WithdrawalCallbackAdapter) (o[0] = (WithdrawalCallbackAdapter) values[0]);
      Object value = values[1];
      int i6 = 2 % 2;
      int i7 = primaryCounter;
      int i8 = i7 & 0x41;
      int i9 = ((i7 ^ 0x41 | i8) << 1) - ~-((i7 | 0x41) & ~i8) - 1;
      secondaryCounter = i9 % 128;
      int i10 = i9 % 2;
      // If the payload is not a SecureRecord, this cast throws ClassCastException before any
      // callback runs.
      o[1] = (SecureRecord) value;
      dispatch(o, 977109387, -977109386, System.identityHashCode(adapter));
      int i11 = primaryCounter;
      int i12 = ((i11 ^ 0x49 | i11 & 0x49) << 1) - (~i11 & 0x49 | i11 & ~0x49);
      secondaryCounter = i12 % 128;
      int i13 = i12 % 2;
      return null;
    }
    return notifySuccess(values);
  }

  final SecureCardLoader loader;
  final D1CCallback withdrawalCallback;

  WithdrawalCallbackAdapter(SecureCardLoader secureCardLoader, D1CCallback callback) {
    this.loader = secureCardLoader;
    this.withdrawalCallback = callback;
  }

  private static Object notifySuccess(Object[] o) {
    WithdrawalCallbackAdapter adapter = (WithdrawalCallbackAdapter) o[0];
    // The record reaches the D1CCallback as it is, with no conversion.
    SecureRecord record = (SecureRecord) o[1];
    int i = 2 % 2;
    int i1 = secondaryCounter + 21;
    primaryCounter = i1 % 128;
    if (i1 % 2 == 0) {
      adapter.withdrawalCallback.onSuccess(record);
      throw new ArithmeticException();
    }
    adapter.withdrawalCallback.onSuccess(record);
    return null;
  }

  private static Object notifyError(Object[] o) {
    WithdrawalCallbackAdapter adapter = (WithdrawalCallbackAdapter) o[0];
    CardException cardException = (CardException) o[1];
    int i = 2 % 2;
    int current = secondaryCounter;
    int i1 = (current & 0x44) + (current | 0x44) - 1;
    primaryCounter = i1 % 128;
    int i2 = i1 % 2;
    // Only errors are converted: the D1CCallback sees a D1CException built from the card-layer
    // exception.
    adapter.withdrawalCallback.onError(D1CException.from(cardException));
    int i3 = primaryCounter + 85;
    secondaryCounter = i3 % 128;
    if (i3 % 2 != 0) {
      throw new NullPointerException();
    }
    return null;
  }

  @Override
  public final void onSuccess(Object payload) {
    dispatch(new Object[]{this, payload}, 1358388072, -1358388070, System.identityHashCode(this));
  }

  @Override
  public final void onError(CardException exception) {
    dispatch(new Object[]{this, exception}, 297795034, -297795034, System.identityHashCode(this));
  }

  private void onError(SecureRecord record) {
    dispatch(new Object[]{this, record}, 977109387, -977109386, System.identityHashCode(this));
  }
}
