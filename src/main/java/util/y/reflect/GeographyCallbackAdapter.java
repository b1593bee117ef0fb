/*
 * Adapts a card-layer Callback2 to a D1CCallback for key material. The static dispatch routes on i
 * + i1. A sum of 2 runs an inline step that casts the payload to CardKeyMaterial and dispatches
 * again with a sum of 0. A sum of 1 runs an inline step that wraps the CardException with
 * D1CException.from and reports it. Any other sum reaches notifySuccess. The counters are static
 * and shared by all instances.
 */
package util.y.reflect;

import com.galtador.welrotec.d1.core.D1CCallback;
import com.galtador.welrotec.d1.core.D1CException;

import util.response.Callback2;
import util.response.CardException;
import util.payment.CardKeyMaterial;

final class GeographyCallbackAdapter implements Callback2 {
  private static int primaryCounter = 1;
  private static int secondaryCounter;

  // Picks the handler from the three selector arguments.
  public static Object dispatch(Object[] values, int i, int i1, int i2) {
    int i3 = ~i;
    int i4 = i3 | i1;
    int i5 = ~i2;
    // The bitwise terms reduce to i + i1, and the third argument is not used. onSuccess(Object)
    // passes -2116979860 and 2116979862, which sum to 2. onError passes 1453190483 and
    // -1453190482, which sum to 1.
    int i6 = i * 755 + i1 * -753 + (~i4 | ~(i3 | i2) | ~(i1 | i2)) * -754 + (~(i | i5 | i1) | ~(i4 | i2)) * -754
        + (i3 | i5) * 754;
    if (i6 != 1) {
      if (i6 != 2) {
        return notifySuccess(values);
      }
      Object[] o = new Object[2];
      GeographyCallbackAdapter adapter = (GeographyCallbackAdapter) (o[0] = (GeographyCallbackAdapter) values[0]);
      Object value = values[1];
      int i7 = 2 % 2;
      int current = secondaryCounter;
      int i8 = ((current | 0xf) << 1) - (current ^ 0xf);
      primaryCounter = i8 % 128;
      int i9 = i8 % 2;
      // The payload must be CardKeyMaterial. The next dispatch uses the same zero-sum pair as the
      // private onSuccess, so it reaches notifySuccess.
      o[1] = (CardKeyMaterial) value;
      dispatch(o, 104003582, -104003582, System.identityHashCode(adapter));
      int next = secondaryCounter;
      int i10 = (next & ~0x3d | ~next & 0x3d) - ~((next & 0x3d) << 1) - 1;
      primaryCounter = i10 % 128;
      int i11 = i10 % 2;
      return null;
    }
    GeographyCallbackAdapter adapter = (GeographyCallbackAdapter) values[0];
    CardException cardException = (CardException) values[1];
    int i7 = 2 % 2;
    int i8 = primaryCounter;
    int i9 = (i8 ^ 0x54) + ((i8 & 0x54) << 1);
    int i10 = ~i9 + (i9 << 1);
    secondaryCounter = i10 % 128;
    int i11 = i10 % 2;
    // The error is converted to a D1CException before the D1CCallback sees it.
    adapter.geographyCallback.onError(D1CException.from(cardException));
    int current = secondaryCounter;
    int i12 = ((current ^ 0x23 | current & 0x23) << 1)
        - ~-(~current & 0x23 | current & ~0x23) - 1;
    primaryCounter = i12 % 128;
    int i13 = i12 % 2;
    return null;
  }

  final SecureCardLoader loader;
  final D1CCallback geographyCallback;

  GeographyCallbackAdapter(SecureCardLoader secureCardLoader, D1CCallback callback) {
    this.loader = secureCardLoader;
    this.geographyCallback = callback;
  }

  private static Object notifySuccess(Object[] o) {
    GeographyCallbackAdapter adapter = (GeographyCallbackAdapter) o[0];
    CardKeyMaterial material = (CardKeyMaterial) o[1];
    int i = 2 % 2;
    int current = secondaryCounter;
    int i1 = (current ^ 1) + ((current & 1) << 1);
    primaryCounter = i1 % 128;
    if (i1 % 2 == 0) {
      // The callback receives the key material object unchanged.
      adapter.geographyCallback.onSuccess(material);
      throw new ArithmeticException();
    }
    adapter.geographyCallback.onSuccess(material);
    return null;
  }

  @Override
  public final void onSuccess(Object obj) {
    dispatch(new Object[]{this, obj}, -2116979860, 2116979862, System.identityHashCode(this));
  }

  @Override
  public final void onError(CardException cardException) {
    dispatch(new Object[]{this, cardException}, 1453190483, -1453190482, System.identityHashCode(this));
  }

  private void onSuccess(CardKeyMaterial material) {
    dispatch(new Object[]{this, material}, 104003582, -104003582, System.identityHashCode(this));
  }
}
