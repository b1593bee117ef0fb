/*
 * Handles the editor action of a PIN field. On the matching action id it takes the PIN bytes,
 * clears and releases the field, and starts a card-details request on a new single-thread
 * executor. onEditorAction and startRequest both go through the static dispatch, which picks
 * handleEditorAction when the selectors sum to 0 and handleAction when they sum to 1. handleAction
 * passes the two strings, the merchants callback and the PIN to the loader held by
 * CardDetailsRequest.
 */
package util.y.reflect;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galtador.welrotec.d1.core.D1CCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class EditorActionListener implements TextView.OnEditorActionListener {
  private static int primaryCounter = 1;
  private static int secondaryCounter;

  // Picks the handler from the three selector arguments.
  public static Object dispatch(Object[] values, int i, int i1, int i2) {
    int i3 = ~(~i | i1);
    int i4 = ~i1;
    int i5 = ~(i4 | i);
    // The expression reduces to i + i1 compared with 1. For example, startRequest passes
    // -283040261 and 283040262, which sum to 1, and onEditorAction passes a pair that sums to 0.
    if (i * 399 + i1 * 399 + (i3 | i5 | ~(i4 | i2)) * 398 + (i | i1) * -1194 + (~(~i2 | i4) | i3 | i5) * 398 != 1) {
      return handleEditorAction(values);
    }
    return handleAction(values);
  }

  final CardDetailsRequest cardDetailsUI;
  final PinEditText pinEditText;

  EditorActionListener(CardDetailsRequest cardDetailsRequest, PinEditText pinEditText) {
    this.cardDetailsUI = cardDetailsRequest;
    this.pinEditText = pinEditText;
  }

  private static Object handleEditorAction(Object[] o) {
    EditorActionListener listener = (EditorActionListener) o[0];
    TextView textView = (TextView) o[1];
    int actionId = ((Number) o[2]).intValue();
    KeyEvent keyEvent = (KeyEvent) o[3];
    int i = 2 % 2;
    int current = secondaryCounter;
    int i1 = current & 0x17;
    int i2 = current | 0x17;
    int i3 = (i1 ^ i2) + ((i1 & i2) << 1);
    primaryCounter = i3 % 128;
    if (i3 % 2 == 0 ? actionId == 12 : actionId == 6) {
      // The PIN is read before clearInput and releaseInput, so the request gets what was entered
      // rather than the cleared field.
      byte[] pin = listener.pinEditText.getPinBytes();
      PinEditText editText = listener.pinEditText;
      editText.onSuccess(editText);
      listener.pinEditText.clearInput();
      listener.pinEditText.releaseInput();
      ExecutorService executorService = Executors.newSingleThreadExecutor();
      // These are read into locals before the lambda, so the background task uses the values
      // present when the action fired.
      String s = listener.cardDetailsUI.firstRisky;
      String s1 = listener.cardDetailsUI.secondRisky;
      D1CCallback callback = listener.cardDetailsUI.merchantsCallback;
      executorService.execute(() -> listener.startRequest(s, s1, callback, pin));
      // shutdown after execute still lets the queued request run, and the worker thread then ends
      // instead of staying idle.
      executorService.shutdown();
      int i4 = primaryCounter;
      int i5 = (i4 ^ 0x67 | i4 & 0x67) << 1;
      int i6 = -(~i4 & 0x67 | i4 & ~0x67);
      int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
      secondaryCounter = i7 % 128;
      if (i7 % 2 != 0) {
        throw new NullPointerException();
      }
      return true;
    }
    int i4 = current & 0x3f;
    int i5 = current | 0x3f;
    int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
    primaryCounter = i6 % 128;
    int i7 = i6 % 2;
    // Returning false leaves the action to the field's default handling.
    return false;
  }

  private static Object handleAction(Object[] o) {
    EditorActionListener listener = (EditorActionListener) o[0];
    String s = (String) o[1];
    String s1 = (String) o[2];
    D1CCallback callback = (D1CCallback) o[3];
    byte[] bs = (byte[]) o[4];
    int i = 2 % 2;
    int current = secondaryCounter;
    int i1 = current & ~0x19 | ~current & 0x19;
    int i2 = -(-((current & 0x19) << 1));
    int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
    primaryCounter = i3 % 128;
    int i4 = i3 % 2;
    listener.cardDetailsUI.loader.requestCardDetails(s, s1, callback, bs);
    if (i4 == 0) {
      throw new NullPointerException();
    }
    int next = secondaryCounter;
    int i5 = next & ~0x2b | ~next & 0x2b;
    int i6 = -(-((next & 0x2b) << 1));
    int i7 = (i5 & i6) + (i6 | i5);
    primaryCounter = i7 % 128;
    int i8 = i7 % 2;
    return null;
  }

  private void startRequest(String s, String s1, D1CCallback callback, byte[] bs) {
    dispatch(new Object[]{this, s, s1, callback, bs}, -283040261, 283040262, System.identityHashCode(this));
  }

  @Override
  public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    // The action id goes in the third selector slot, which dispatch ignores, so the route is
    // always handleEditorAction. The result is unboxed from the Boolean that handleEditorAction
    // returns.
    return (Boolean) dispatch(new Object[]{this, textView, i, keyEvent}, 1672227120, -1672227120, i);
  }
}
