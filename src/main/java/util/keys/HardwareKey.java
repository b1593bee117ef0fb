/*
 * Wraps a CardSummary as a java.security.PublicKey and derives its identity, encoding and text
 * from three values the summary yields: an integer read through CardSummary.D1CCallback, the int
 * from setDrawingCacheQuality, and the CardPane from setNextFocusLeftId. getEncoded packs those
 * three values into a KeyCode and serialises it with EncodedKey under KeyConstants.KEY_ALGORITHM,
 * and equals and hashCode combine the same three values. The algorithm name, the format and the
 * toString labels come from decodeString, whose shift, rotation and length arguments are computed
 * from Android framework calls. Four static int counters, shared by all instances, are advanced
 * modulo 128 by many methods, and their parity picks between branches.
 */
package util.keys;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.security.PublicKey;

import util.cards.CardSummary;
import util.sdk.codec.DecodeState;
import util.keyinfo.EncodedKey;
import util.algorithms.KeySpec2;
import util.sdk.keydata.KeyCode;
import util.auth11.KeyConstants;
import util.codec7.CardPane;

public final class HardwareKey implements PublicKey
{
  // Counters that only drive the string decoder's branch checks
  private static int decodeParity;
  /**
   * Starting at 1, the first decodeString call computes 66, stores it in decodeParity and takes
   * the even path.
   */
  private static int decodeStep = 1;
  /**
   * Read only in decodeString, where it is XORed with a long constant and cast to int to give the
   * amount subtracted from every char.
   */
  private static int D1CAuthn = 1708678637;
  private static int D1CErrorCodeException = 1;
  private static int setVersionInfo;
  /**
   * Set only in the constructor; every value the key exposes is read from it on each call rather
   * than cached.
   */
  private CardSummary payload;

  /**
   * Stores the reference without a null check, so a null summary fails later, when getEncoded,
   * equals, hashCode or toString dereference it.
   */
  public HardwareKey(CardSummary payload)
  {
    this.payload = payload;
  }

  public static Object D1CCallback(Object[] args, int key, int complement, int identity) {
    return obfuscateValue(args);
  }

  // Decodes a string by shifting each char, then optionally rotating and reversing the result
  private static void decodeString(int shift, int rotation, boolean reverse, String encoded, int length, Object[] result) {
    int zero = 2 % 2;
    int next = decodeStep + 65;
    // The modulo keeps decodeParity within 0..127, and the parity of the sum decides whether the
    // call goes on.
    decodeParity = next % 128;
    if (next % 2 != 0) {
      throw new NullPointerException();
    }
    // source must hold at least length chars, because the loop below indexes it from 0 to length -
    // 1.
    char[] source = (char[]) (encoded == null ? encoded : encoded.toCharArray());
    DecodeState state = new DecodeState();
    char[] chars = new char[length];
    state.index = 0;
    while (state.index < length) {
      int loopNext = decodeParity + 93;
      decodeStep = loopNext % 128;
      int loopParity = loopNext % 2;
      state.onSuccess = source[state.index];
      // Each char is shifted up by shift and then lowered by the masked constant; char arithmetic
      // wraps modulo 65536, so large or negative shifts still give a valid char.
      chars[state.index] = (char) (state.onSuccess + shift);
      chars[state.index] -= (int) (D1CAuthn ^ 0x5076e4f065d85d40L);
      state.index++;
    }
    if (rotation > 0) {
      int rotateNext = decodeParity + 9;
      decodeStep = rotateNext % 128;
      int rotateParity = rotateNext % 2;
      // A positive rotation moves the first rotation chars to the end: with length 5, rotation 2
      // and chars abcde, ab lands at indexes 3-4 and cde at 0-2, giving cdeab. rotation must not
      // exceed length, or the arraycopy bounds fail.
      state.D1CWipeable = rotation;
      char[] copy = new char[length];
      System.arraycopy(chars, 0, copy, 0, length);
      System.arraycopy(copy, 0, chars, length - state.D1CWipeable, state.D1CWipeable);
      System.arraycopy(copy, state.D1CWipeable, chars, 0, length - state.D1CWipeable);
    }
    if (reverse) {
      int reverseNext = decodeStep + 69;
      decodeParity = reverseNext % 128;
      char[] reversed;
      // Starting at index 0, reversed[i] takes chars[length - 1 - i], so abc becomes cba.
      if (reverseNext % 2 == 0) {
        reversed = new char[length];
        state.index = 0;
      } else {
        reversed = new char[length];
        state.index = 1;
      }
      while (state.index < length) {
        reversed[state.index] = chars[length - state.index - 1];
        state.index++;
      }
      chars = reversed;
    }
    // The decoded text goes back through result[0], not a return value, so callers allocate a
    // one-element array for it.
    result[0] = new String(chars);
  }

  private static Object obfuscateValue(Object[] args) {
    // The cast throws ClassCastException unless args[0] is a HardwareKey; the int returned is
    // whatever CardSummary.D1CCallback gives for that key's payload.
    HardwareKey key = (HardwareKey) args[0];
    int zero = 2 % 2;
    int next = setVersionInfo + 11;
    D1CErrorCodeException = next % 128;
    int parity = next % 2;
    CardSummary payload = key.payload;
    if (parity == 0) {
      Integer value = (Integer) CardSummary.D1CCallback(new Object[] { payload }, -65866004, 65866004, System.identityHashCode(payload));
      throw new ArithmeticException();
    }
    return ((Integer) CardSummary.D1CCallback(new Object[] { payload }, -65866004, 65866004, System.identityHashCode(payload))).intValue();
  }

  private int getVerticalScrollbarPosition() {
    Object[] args = { this };
    return ((Integer) D1CCallback(args, -1578553296, 1578553296, System.identityHashCode(this))).intValue();
  }

  /**
   * Returns the payload's CardPane; equals calls it on the other key to compare panes.
   */
  private CardPane addOnLayoutChangeListener() {
    int zero = 2 % 2;
    int next = setVersionInfo + 39;
    D1CErrorCodeException = next % 128;
    int parity = next % 2;
    CardPane e1 = payload.setNextFocusLeftId();
    int after = setVersionInfo + 47;
    D1CErrorCodeException = after % 128;
    if (after % 2 == 0) {
      throw new NullPointerException();
    }
    return e1;
  }

  /**
   * Returns the payload's setDrawingCacheQuality value; equals compares it with its own payload's
   * value.
   */
  private int setOnFocusChangeListener() {
    int zero = 2 % 2;
    int next = D1CErrorCodeException + 99;
    setVersionInfo = next % 128;
    int parity = next % 2;
    CardSummary e1 = payload;
    if (parity != 0) {
      e1.setDrawingCacheQuality();
      throw new NullPointerException();
    }
    return e1.setDrawingCacheQuality();
  }

  @Override
  public final byte[] getEncoded() {
    int zero = 2 % 2;
    CardSummary e1 = payload;
    // These three parts are the ones equals and hashCode also use, so keys that compare equal
    // encode from equal inputs.
    int cardType = ((Integer)CardSummary.D1CCallback(new Object[] { e1 }, -65866004, 65866004, System.identityHashCode(e1))).intValue();
    int blockType = payload.setDrawingCacheQuality();
    CardPane pane = payload.setNextFocusLeftId();
    KeyCode hwk = new KeyCode(cardType, blockType, pane);
    KeySpec2 keySpec = new KeySpec2(KeyConstants.KEY_ALGORITHM);
    byte[] encoded;
    try
    {
      encoded = new EncodedKey(keySpec, hwk).getEncoded();
    }
    catch (IOException e)
    {
      // An IOException while encoding yields null rather than propagating, so callers must handle
      // a null array.
      return null;
    }
    int next = D1CErrorCodeException + 97;
    setVersionInfo = next % 128;
    if (next % 2 != 0) {
      throw new NullPointerException();
    }
    return encoded;
  }

  @Override
  public final String getAlgorithm()
  {
    int zero = 2 % 2;
    int next = setVersionInfo + 95;
    D1CErrorCodeException = next % 128;
    Object decoded;
    if (next % 2 == 0) {
      // Each branch computes shift, rotation and length from framework calls and decodes with
      // reverse false; interning makes repeated calls share one String instance.
      int shift = 6371 >>> TextUtils.lastIndexOf("", '\u007f', 1, 1);
      int rotation = 3 - (ViewConfiguration.getWindowTouchSlop() << 85);
      int length = 111 << View.MeasureSpec.makeMeasureSpec(1, 0);
      Object[] result = new Object[1];
      decodeString(shift, rotation, false, "", length, result);
      decoded = result[0];
    } else {
      int shift = 266 - TextUtils.lastIndexOf("", '0', 0, 0);
      int rotation = (ViewConfiguration.getWindowTouchSlop() >> 8) + 5;
      int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 8;
      Object[] result = new Object[1];
      decodeString(shift, rotation, false, "", length, result);
      decoded = result[0];
    }
    return ((String) decoded).intern();
  }

  @Override
  public final String getFormat()
  {
    int zero = 2 % 2;
    int next = setVersionInfo + 67;
    D1CErrorCodeException = next % 128;
    Object decoded;
    if (next % 2 == 0) {
      // This branch passes rotation 0, so only the shift and the reversal shape the result.
      int shift = KeyEvent.keyCodeFromString("") * 23255;
      Drawable.resolveOpacity(1, 1);
      int length = 74 % (byte) KeyEvent.getModifierMetaStateMask();
      Object[] result = new Object[1];
      decodeString(shift, 0, true, "", length, result);
      decoded = result[0];
    } else {
      int shift = KeyEvent.keyCodeFromString("") + 231;
      int rotation = 1 - Drawable.resolveOpacity(0, 0);
      int length = (byte) KeyEvent.getModifierMetaStateMask() + 6;
      Object[] result = new Object[1];
      decodeString(shift, rotation, true, "", length, result);
      decoded = result[0];
    }
    return ((String) decoded).intern();
  }

  @Override
  public final boolean equals(Object obj)
  {
    int zero = 2 % 2;
    int next = setVersionInfo + 93;
    int counter = next % 128;
    D1CErrorCodeException = counter;
    int parity = next % 2;
    // null also fails the instanceof test and returns false.
    if (!(obj instanceof HardwareKey))
      return false;
    counter += 19;
    setVersionInfo = counter % 128;
    int checkParity = counter % 2;
    HardwareKey hwk = (HardwareKey)obj;
    if (checkParity != 0) {
      Object[] args = { payload };
      Integer e1 = (Integer)CardSummary.D1CCallback(args, -65866004, 65866004, System.identityHashCode(payload));
      Object[] args2 = { hwk };
      Integer e2 = (Integer)D1CCallback(args2, -1578553296, 1578553296, System.identityHashCode(hwk));
      throw new NullPointerException();
    }
    Object[] args = { payload };
    Integer e1 = (Integer)CardSummary.D1CCallback(args, -65866004, 65866004, System.identityHashCode(payload));
    Object[] args2 = { hwk };
    Integer e2 = (Integer)D1CCallback(args2, -1578553296, 1578553296, System.identityHashCode(hwk));
    // Equality needs all three parts to match in this order: the summary integer, the
    // setDrawingCacheQuality value, then the CardPane by its equals. Any mismatch falls through to
    // false.
    if (e1.intValue() == e2.intValue())
    {
      int typeNext = setVersionInfo + 27;
      D1CErrorCodeException = typeNext % 128;
      int typeParity = typeNext % 2;
      // Both sides are ints, so == compares values.
      if (payload.setDrawingCacheQuality() == hwk.setOnFocusChangeListener())
      {
        int paneNext = D1CErrorCodeException + 9;
        setVersionInfo = paneNext % 128;
        int paneParity = paneNext % 2;
        if (payload.setNextFocusLeftId().equals(hwk.addOnLayoutChangeListener()))
        {
          int matchNext = setVersionInfo + 67;
          D1CErrorCodeException = matchNext % 128;
          int matchParity = matchNext % 2;
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public final int hashCode()
  {
    int zero = 2 % 2;
    int next = D1CErrorCodeException + 25;
    setVersionInfo = next % 128;
    int parity = next % 2;
    Object[] args = { payload };
    Integer val = (Integer)CardSummary.D1CCallback(args, -65866004, 65866004, System.identityHashCode(payload));
    // Mixes the same three parts equals compares, which keeps the two methods consistent; for
    // example, a value of 2, a quality of 3 and a pane hash of 5 give (2 + 111) * 37 + 5 = 4186.
    int hash = (val.intValue() + payload.setDrawingCacheQuality() * 37) * 37 + payload.setNextFocusLeftId().hashCode();
    int after = D1CErrorCodeException + 35;
    setVersionInfo = after % 128;
    int afterParity = after % 2;
    return hash;
  }

  @Override
  public final String toString()
  {
    int zero = 2 % 2;
    StringBuilder stringBuilder = new StringBuilder();

    // Color.alpha(0) is 0 because alpha is the top byte of the colour, so this first piece is
    // decoded with length 19.
    int shift = MotionEvent.axisFromString("") + 265;
    int rotation = 3 - KeyEvent.getDeadChar(0, 0);
    int length = Color.alpha(0) + 19;
    Object[] result = new Object[1];
    decodeString(shift, rotation, false, "", length, result);
    stringBuilder.append(((String) result[0]).intern());

    // + binds tighter than >>, so 20 is added to the calling thread's priority before the shift;
    // for the usual -20..19 priority range the sum stays below 64, the shift yields 0 and
    // typeShift is 242.
    int typeShift = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 242;
    int typeRotation = TextUtils.getTrimmedLength("") + 21;
    int typeLength = TextUtils.getOffsetAfter("", 0) + 30;
    Object[] typeResult = new Object[1];
    decodeString(typeShift, typeRotation, false, "", typeLength, typeResult);
    stringBuilder.append(((String) typeResult[0]).intern());

    Object[] args = { payload };
    // Appended as a decimal int, the same summary integer that equals and hashCode use.
    stringBuilder.append(((Integer) CardSummary.D1CCallback(args, -65866004, 65866004, System.identityHashCode(payload))).intValue());

    int separatorShift = 183 - KeyEvent.keyCodeFromString("");
    int separatorRotation = 1 - Gravity.getAbsoluteGravity(0, 0);
    int separatorLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 1;
    Object[] separatorResult = new Object[1];
    decodeString(separatorShift, separatorRotation, false, "", separatorLength, separatorResult);
    stringBuilder.append(((String) separatorResult[0]).intern());

    int qualityShift = (KeyEvent.getMaxKeyCode() >> 16) + 268;
    int qualityRotation = 26 - Drawable.resolveOpacity(0, 0);
    int qualityLength = TextUtils.lastIndexOf("", '0') + 31;
    Object[] qualityResult = new Object[1];
    decodeString(qualityShift, qualityRotation, false, "", qualityLength, qualityResult);
    stringBuilder.append(((String) qualityResult[0]).intern());

    // The quality value appears after its decoded label, mirroring the order of the parts in
    // equals.
    stringBuilder.append(payload.setDrawingCacheQuality());

    int closeShift = Color.red(0) + 183;
    int closeRotation = 1 - Color.green(0);
    int closeLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
    Object[] closeResult = new Object[1];
    decodeString(closeShift, closeRotation, false, "", closeLength, closeResult);
    stringBuilder.append(((String) closeResult[0]).intern());

    int paneShift = (KeyEvent.getMaxKeyCode() >> 16) + 244;
    int paneRotation = View.combineMeasuredStates(0, 0) + 25;
    int paneLength = Color.argb(0, 0, 0, 0) + 30;
    Object[] paneResult = new Object[1];
    // This pane label is the only piece in toString decoded with reverse set.
    decodeString(paneShift, paneRotation, true, "", paneLength, paneResult);
    stringBuilder.append(((String) paneResult[0]).intern());

    // StringBuilder.append(Object) writes the pane's toString, or the text null if the pane is
    // null.
    stringBuilder.append(payload.setNextFocusLeftId());

    String text = stringBuilder.toString();
    int next = setVersionInfo + 85;
    D1CErrorCodeException = next % 128;
    if (next % 2 == 0) {
      throw new NullPointerException();
    }
    return text;
  }
}
