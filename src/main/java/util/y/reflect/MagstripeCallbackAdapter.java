/*
 * Turns a successful magstripe read into text for an address control and reports failures to a
 * D1CCallback. The public onSuccess enters dispatch with a selector sum of 0, which reaches
 * relayByteHolder; that method casts the payload to ByteHolder and dispatches again with a sum of
 * 2 into loadCardData. onError uses a sum of 1 to reach notifyError. loadCardData pulls bytes out
 * of the holder, converts them into a StringBuffer and wipes the temporary chars. It then posts a
 * MagstripeResultTask to the main thread, which writes the text and signals success.
 */
package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.codec10.CodecUtil;
import util.dispatch.ThreadDispatcher;
import util.card.model.ByteHolder;
import util.response.Callback2;
import util.response.CardException;
import util.payment.AddressHolder;

final class MagstripeCallbackAdapter implements Callback2 {
  private static int primaryCounter = 1;
  private static int secondaryCounter;

  // Picks the handler from the three selector arguments.
  public static Object dispatch(Object[] values, int i, int i1, int i2) {
    // The expression reduces to i + i1, compared with 1 and 2. onByteHolder and relayByteHolder
    // both pass -10178676 and 10178678, which sum to 2, so both land in loadCardData.
    int i3 = i * -55 + i1 * -55 + (~(i | i2) | i1) * 56 + ~(i | i1) * -56 + (i | ~(i1 | ~i2)) * 56;
    if (i3 != 1) {
      if (i3 != 2) {
        return relayByteHolder(values);
      }
      return loadCardData(values);
    }
    return notifyError(values);
  }

  final SecureCardLoader loader;
  /**
   * Supplies the control that MagstripeResultTask writes the read text into.
   */
  final AddressHolder addressHolder;
  final D1CCallback magstripeCallback;

  MagstripeCallbackAdapter(SecureCardLoader secureCardLoader, AddressHolder addressHolder, D1CCallback callback) {
    this.loader = secureCardLoader;
    this.addressHolder = addressHolder;
    this.magstripeCallback = callback;
  }

  private static Object relayByteHolder(Object[] o) {
    Object[] z = new Object[2];
    MagstripeCallbackAdapter adapter = (MagstripeCallbackAdapter) (z[0] = (MagstripeCallbackAdapter) o[0]);
    Object value = o[1];
    int i = 2 % 2;
    int i1 = primaryCounter;
    int i2 = i1 & 0x7b;
    int i3 = i1 ^ 0x7b | i2;
    int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
    secondaryCounter = i4 % 128;
    int i5 = i4 % 2;
    z[1] = (ByteHolder) value;
    int identityHashCode = System.identityHashCode(adapter);
    if (i5 != 0) {
      dispatch(z, -10178676, 10178678, identityHashCode);
      throw new NullPointerException();
    }
    dispatch(z, -10178676, 10178678, identityHashCode);
    return null;
  }

  private static Object loadCardData(Object[] o) {
    MagstripeCallbackAdapter adapter = (MagstripeCallbackAdapter) o[0];
    Object[] o1 = new Object[1];
    Object[] o2 = new Object[1];
    ByteHolder holder = (ByteHolder) o[1];
    o2[0] = holder;
    int i = 2 % 2;
    o1[0] = holder;
    // Each ByteHolder.dispatch call gets the holder in its own one-element array. The result of
    // this call is used as the byte array to convert.
    char[] chars = CodecUtil.toChars((byte[]) ByteHolder.dispatch(o2, 1299596409, -1299596408,
        System.identityHashCode(holder)));
    // StringBuffer.append copies the chars, so wiping the array afterwards leaves the buffer's
    // text intact.
    StringBuffer buffer = new StringBuffer().append(chars);
    ByteHolder.dispatch(o1, 158650279, -158650279, System.identityHashCode(holder));
    CodecUtil.wipe(chars);
    // The text update and the success callback happen later on the main thread, not within this
    // call.
    ThreadDispatcher.getInstance().getMainThreadHandler().post(new MagstripeResultTask(adapter, buffer));
    int current = secondaryCounter;
    int i1 = current ^ 0x27;
    int i2 = -(-((current & 0x27) << 1));
    int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
    primaryCounter = i3 % 128;
    if (i3 % 2 == 0) {
      throw new NullPointerException();
    }
    return null;
  }

  private static Object notifyError(Object[] o) {
    MagstripeCallbackAdapter adapter = (MagstripeCallbackAdapter) o[0];
    CardException cardException = (CardException) o[1];
    int i = 2 % 2;
    int i1 = secondaryCounter + 15;
    primaryCounter = i1 % 128;
    int i2 = i1 % 2;
    // Errors are reported directly on the calling thread, whereas successes go through the
    // main-thread post.
    adapter.magstripeCallback.onError(D1CException.from(cardException));
    int current = secondaryCounter;
    int i3 = current & 0x53;
    int i4 = (current ^ 0x53 | i3) << 1;
    int i5 = -((current | 0x53) & ~i3);
    int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
    primaryCounter = i6 % 128;
    if (i6 % 2 == 0) {
      throw new NullPointerException();
    }
    return null;
  }

  @Override
  public final void onSuccess(Object obj) {
    dispatch(new Object[]{this, obj}, -184528973, 184528973, System.identityHashCode(this));
  }

  @Override
  public final void onError(CardException exception) {
    dispatch(new Object[]{this, exception}, 1234926958, -1234926957, System.identityHashCode(this));
  }

  private void onByteHolder(ByteHolder holder) {
    dispatch(new Object[]{this, holder}, -10178676, 10178678, System.identityHashCode(this));
  }
}
