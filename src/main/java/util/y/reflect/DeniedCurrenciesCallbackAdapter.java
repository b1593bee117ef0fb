/*
 * Adapts a card-layer Callback2 to a D1CCallback. Both public callbacks put this adapter and their
 * argument into an array and pass it to the static dispatch, which routes on the sum of the first
 * two selectors. A success payload goes through relaySuccess, which casts it to SecureBytes and
 * dispatches again to reach notifySuccess. An error goes straight to notifyError, which wraps it
 * with D1CException.from. The counters are static, so all instances share them, and each handler
 * call rewrites them.
 */
package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.response.Callback2;
import util.response.CardException;
import util.payment.SecureBytes;

final class DeniedCurrenciesCallbackAdapter implements Callback2 {
  private static int primaryCounter = 1;
  private static int secondaryCounter;

  // Picks the handler from the three selector arguments.
  public static Object dispatch(Object[] values, int i, int i1, int i2) {
    int i3 = ~i;
    int i4 = ~i1;
    int i5 = ~i2;
    int i6 = ~(i2 | i);
    // The weighted bitwise terms reduce to i + i1, and the third argument has no effect. The
    // public onSuccess passes -1034575568 and 1034575570, which sum to 2 and select relaySuccess.
    // onError passes 269329652 and -269329651, which sum to 1 and select notifyError. The private
    // onSuccess passes a pair that sums to 0, which selects notifySuccess.
    int i7 = i * -519 + i1 * 521 + (~(i1 | i2) | ~(i3 | i4 | i5)) * 520 + (~(i4 | i5) | i6) * -1040
        + (~(i | i4) | ~(i3 | i5) | i6) * 520;
    if (i7 != 1) {
      if (i7 != 2) {
        return notifySuccess(values);
      }
      return relaySuccess(values);
    }
    return notifyError(values);
  }

  final SecureCardLoader loader;
  /**
   * Receives every result. The handlers are static, so they reach it through the adapter held in
   * the array's first element.
   */
  final D1CCallback deniedCurrenciesCallback;

  DeniedCurrenciesCallbackAdapter(SecureCardLoader secureCardLoader, D1CCallback callback) {
    this.loader = secureCardLoader;
    this.deniedCurrenciesCallback = callback;
  }

  private static Object relaySuccess(Object[] o) {
    Object[] o2 = new Object[2];
    DeniedCurrenciesCallbackAdapter adapter = (DeniedCurrenciesCallbackAdapter) (o2[0] = (DeniedCurrenciesCallbackAdapter) o[0]);
    Object value = o[1];
    int i = 2 % 2;
    int current = secondaryCounter;
    int i1 = (current & 0x43) + (current | 0x43);
    primaryCounter = i1 % 128;
    int i2 = i1 % 2;
    // If a success payload is not SecureBytes, this cast throws ClassCastException before the
    // callback is reached.
    o2[1] = (SecureBytes) value;
    // Uses the same selector pair as the private onSuccess, so the cast payload lands in
    // notifySuccess.
    dispatch(o2, -1149898932, 1149898932, System.identityHashCode(adapter));
    int i3 = primaryCounter;
    int i4 = (i3 ^ 0x79 | i3 & 0x79) << 1;
    int i5 = -(~i3 & 0x79 | i3 & ~0x79);
    int i6 = (i4 & i5) + (i5 | i4);
    secondaryCounter = i6 % 128;
    if (i6 % 2 != 0) {
      throw new NullPointerException();
    }
    return null;
  }

  private static Object notifySuccess(Object[] o) {
    DeniedCurrenciesCallbackAdapter adapter = (DeniedCurrenciesCallbackAdapter) o[0];
    SecureBytes bytes = (SecureBytes) o[1];
    int i = 2 % 2;
    int current = secondaryCounter;
    int i1 = current & ~0x5f | ~current & 0x5f;
    int i2 = (current & 0x5f) << 1;
    int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
    primaryCounter = i3 % 128;
    int i4 = i3 % 2;
    adapter.deniedCurrenciesCallback.onSuccess(bytes);
    int next = secondaryCounter;
    int i5 = (next ^ 0x63) + ((next & 0x63) << 1);
    primaryCounter = i5 % 128;
    if (i5 % 2 == 0) {
      throw new NullPointerException();
    }
    return null;
  }

  private static Object notifyError(Object[] o) {
    DeniedCurrenciesCallbackAdapter adapter = (DeniedCurrenciesCallbackAdapter) o[0];
    CardException cardException = (CardException) o[1];
    int i = 2 % 2;
    int current = secondaryCounter;
    int i1 = ((current ^ 0x51 | current & 0x51) << 1)
        - (~current & 0x51 | current & ~0x51);
    primaryCounter = i1 % 128;
    if (i1 % 2 == 0) {
      adapter.deniedCurrenciesCallback.onError(D1CException.from(cardException));
      throw new NullPointerException();
    }
    adapter.deniedCurrenciesCallback.onError(D1CException.from(cardException));
    return null;
  }

  @Override
  public final void onSuccess(Object payload) {
    dispatch(new Object[]{this, payload}, -1034575568, 1034575570, System.identityHashCode(this));
  }

  @Override
  public final void onError(CardException exception) {
    dispatch(new Object[]{this, exception}, 269329652, -269329651, System.identityHashCode(this));
  }

  private void onSuccess(SecureBytes bytes) {
    dispatch(new Object[]{this, bytes}, -1149898932, 1149898932, System.identityHashCode(this));
  }
}
