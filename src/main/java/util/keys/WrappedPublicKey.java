/*
 * Presents a CardSlot as a java.security.PublicKey whose identity rests on three slot values: the
 * integer CardSlot.dispatch returns for the fixed code pair, getLabelFor(), and the CardPane from
 * getAccessibilityTraversalAfter(). hashCode, equals, toString and getEncoded all read those same
 * three values, and getEncoded also serializes them through EncodedHeader and EncodedKey.
 * getFormat, getAlgorithm and the text pieces of toString are built at run time by decodeString
 * from int arrays and keySchedule. Four static counters, shared by every instance, are stepped
 * modulo 128 by most methods, so calls on any instance change which branches later calls take.
 */
package util.keys;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.security.PublicKey;

import util.auth11.EncodedHeader;
import util.auth11.KeyConstants;
import util.base.ByteSource;
import util.cards.CardSlot;
import util.codec7.CardPane;
import util.codec9.Substitution;
import util.keyinfo.EncodedKey;
import util.algorithms.KeySpec2;

/**
 * Also implements ByteSource; the only per-instance data is the wrapped slot.
 */
public final class WrappedPublicKey implements PublicKey, ByteSource {
  /**
   * The four counters are each reduced with % 128 after every update and start at 0 or 1, so they
   * stay within 0..127; decodeToggle and decodeCounter are touched only inside decodeString, the
   * other two by the instance methods.
   */
  private static int decodeToggle;
  private static int decodeCounter = 1;
  private static int stateCounter = 1;
  private static int stateToggle;
  // Round keys used to decode the obfuscated strings of this class
  private static int[] keySchedule = { -937523839, -1064803838, 1885722083, -1925701585, 694027995, 1250597093,
      1901730108, 1455261802, -1032986767, -43927151, -653427921, -1159943957, -925129088, -402685090, 61910357,
      2000521254, -182473556, -1289619945 };
  /**
   * Set once by the constructor and never null-checked; every method except getFormat and
   * getAlgorithm dereferences it.
   */
  private CardSlot slot;

  /**
   * The three int parameters are ignored; args[0] must hold a WrappedPublicKey, or the cast in
   * computeHash throws ClassCastException.
   */
  public static Object dispatch(Object[] args, int code, int inverse, int identity)
  {
    return computeHash(args);
  }

  // Decodes an obfuscated string with a 16-round Feistel cipher over pairs of ints
  private static void decodeString(int[] encoded, int length, Object[] result)
  {
    int unused = 2 % 2;
    Substitution state = new Substitution();
    char[] block = new char[4];
    char[] decoded = new char[encoded.length * 2];
    int[] keys = keySchedule;
    if (keys != null)
    {
      int step = decodeCounter + 25;
      decodeToggle = step % 128;
      int parity = step % 2;
      int count = keys.length;
      int[] copy = new int[count];
      int k = 0;
      while (k < count)
      {
        int inner = decodeToggle + 27;
        decodeCounter = inner % 128;
        if (inner % 2 != 0)
        {
          copy[k] = (int) (keys[k] ^ 0xcb3236c2b2460a4L);
          k++;
          continue;
        }
        copy[k] = (int) (keys[k] % 915114096773587108L);
        k >>= 1;
      }
      keys = copy;
    }
    // roundKeys is sized from keySchedule's length, 18 entries: sixteen per-round keys plus the
    // two applied after the last round.
    int count = keys.length;
    int[] roundKeys = new int[count];
    int[] source = keySchedule;
    if (source != null)
    {
      int step = decodeCounter + 93;
      decodeToggle = step % 128;
      int parity = step % 2;
      int sourceLength = source.length;
      int[] copy = new int[sourceLength];
      for (int k = 0; k < sourceLength; k++)
      {
        int inner = decodeToggle + 61;
        decodeCounter = inner % 128;
        int innerParity = inner % 2;
        // The int is widened to long for the XOR, and the (int) cast keeps only the low 32 bits of
        // the result.
        copy[k] = (int) (source[k] ^ 0xcb3236c2b2460a4L);
      }
      source = copy;
    }
    System.arraycopy(source, 0, roundKeys, 0, count);
    state.position = 0;
    while (state.position < encoded.length)
    {
      int step = decodeCounter + 115;
      decodeToggle = step % 128;
      int parity = step % 2;
      block[0] = (char) (encoded[state.position] >> 16);
      block[1] = (char) encoded[state.position];
      block[2] = (char) (encoded[state.position + 1] >> 16);
      block[3] = (char) encoded[state.position + 1];
      state.onEvent = (block[0] << 16) + block[1];
      state.right = (block[2] << 16) + block[3];
      Substitution.dispatch(roundKeys);
      // Each of the sixteen Feistel rounds XORs the left half with that round's key, mixes
      // Substitution.onEvent(left) into the right half, then swaps the halves.
      for (int round = 0; round < 16; round++)
      {
        state.onEvent ^= roundKeys[round];
        state.right = Substitution.onEvent(state.onEvent) ^ state.right;
        int swap = state.onEvent;
        state.onEvent = state.right;
        state.right = swap;
      }
      // Undoes the swap made by the final round before the halves are XORed with roundKeys[16] and
      // roundKeys[17].
      int swap = state.onEvent;
      state.onEvent = state.right;
      state.right = swap;
      state.right ^= roundKeys[16];
      state.onEvent ^= roundKeys[17];
      int leftOut = state.onEvent;
      int rightOut = state.right;
      block[0] = (char) (state.onEvent >>> 16);
      block[1] = (char) state.onEvent;
      block[2] = (char) (state.right >>> 16);
      block[3] = (char) state.right;
      Substitution.dispatch(roundKeys);
      // position advances by 2 ints per block, so the block read at position p fills chars 2p
      // through 2p + 3; for p = 2 that is decoded[4..7].
      decoded[state.position * 2] = block[0];
      decoded[state.position * 2 + 1] = block[1];
      decoded[state.position * 2 + 2] = block[2];
      decoded[state.position * 2 + 3] = block[3];
      state.position += 2;
    }
    result[0] = new String(decoded, 0, length);
  }

  /**
   * The result is (slotValue + label * 37) * 37 + pane.hashCode(), using the same three values
   * equals compares, and it wraps on int overflow. For example, slotValue 2 and label 3 give (2 +
   * 111) * 37 = 4181 before the pane hash is added.
   */
  private static Object computeHash(Object[] args)
  {
    Object[] slotArgs = new Object[1];
    WrappedPublicKey key = (WrappedPublicKey) args[0];
    int unused = 2 % 2;
    int step = stateToggle + 51;
    stateCounter = step % 128;
    int parity = step % 2;
    // slotArgs[0] is assigned while the fourth argument is evaluated, which happens before
    // CardSlot.dispatch runs, so dispatch sees the slot in its array.
    int hash = (((Integer) CardSlot.dispatch(slotArgs, -55412003, 55412003,
        System.identityHashCode(slotArgs[0] = key.slot))).intValue() + key.slot.getLabelFor() * 37) * 37
        + key.slot.getAccessibilityTraversalAfter().hashCode();
    int next = stateCounter + 65;
    stateToggle = next % 128;
    if (next % 2 != 0)
    {
      throw new NullPointerException();
    }
    return hash;
  }

  /**
   * Returns a decoded name; intern() makes equal results share one String instance across calls.
   */
  @Override
  public final String getFormat()
  {
    int unused = 2 % 2;
    int step = stateCounter + 65;
    stateToggle = step % 128;
    int parity = step % 2;
    int[] encoded = { -1826910033, 930736443, -1441492108, 431773927 };
    // The length comes from ViewConfiguration.getKeyRepeatTimeout() shifted right by 16 and must
    // stay within the eight chars that four encoded ints produce.
    int length = 5 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
    Object[] result = new Object[1];
    decodeString(encoded, length, result);
    String format = ((String) result[0]).intern();
    int next = stateCounter + 7;
    stateToggle = next % 128;
    int nextParity = next % 2;
    return format;
  }

  @Override
  public final byte[] getEncoded()
  {
    int unused = 2 % 2;
    CardSlot current;
    // The slot is read into current once, so the array passed to dispatch and the identity hash
    // refer to the same object.
    EncodedHeader header = new EncodedHeader(((Integer) CardSlot.dispatch(new Object[] { current = this.slot },
        -55412003, 55412003, System.identityHashCode(current))).intValue(), this.slot.getLabelFor(),
        this.slot.getAccessibilityTraversalAfter(),
        KeyResolver.resolveSpec(this.slot.getStateDescription()));
    // The algorithm spec comes from a shared constant, so every key gets the same one; only the
    // header varies with the slot.
    KeySpec2 spec = new KeySpec2(KeyConstants.setItemInvoker);
    byte[] encoded;
    try
    {
      encoded = new EncodedKey(spec, header).getEncoded();
    }
    catch (IOException e)
    {
      // A failed serialization returns null rather than throwing, so callers of getEncoded must be
      // ready for null.
      return null;
    }
    int step = stateToggle + 105;
    stateCounter = step % 128;
    if (step % 2 == 0)
    {
      throw new NullPointerException();
    }
    return encoded;
  }

  @Override
  public final int hashCode()
  {
    // Goes through the static dispatch entry point with this as args[0]; the numeric codes have no
    // effect because dispatch ignores them.
    return ((Integer) dispatch(new Object[] { this }, 144364065, -144364065, System.identityHashCode(this)))
        .intValue();
  }

  @Override
  public final boolean equals(Object other)
  {
    int unused = 2 % 2;
    int step = stateToggle + 97;
    stateCounter = step % 128;
    if (step % 2 == 0)
    {
      throw new NullPointerException();
    }
    // The instanceof test alone already rejects null; any other type, subclasses aside, returns
    // false.
    if (other == null || !(other instanceof WrappedPublicKey))
    {
      return false;
    }
    WrappedPublicKey otherKey = (WrappedPublicKey) other;
    Object[] slotArgs = new Object[1];
    // Compares this slot's dispatch value and label with the other key's, read through its private
    // accessors, and only then checks the panes.
    if (((Integer) CardSlot.dispatch(slotArgs, -55412003, 55412003, System.identityHashCode(slotArgs[0] = slot)))
        .intValue() == otherKey.slotHash()
        && slot.getLabelFor() == otherKey.labelFor())
    {
      int next = stateCounter + 63;
      stateToggle = next % 128;
      int parity = next % 2;
      // Pane equality is decided by CardPane.equals on this key's pane, with the other key's pane
      // as the argument.
      if (slot.getAccessibilityTraversalAfter().equals(otherKey.cardPane()))
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public final String toString()
  {
    int unused = 2 % 2;
    // The text is assembled in three StringBuilder stages: a header, then the hash label with the
    // slot value, then the label text with getLabelFor(), and finally the pane label with the
    // pane's toString(); each stage is closed by a separator.
    int[] header = { 367077037, 1152418293, -2057875683, 1590468974, 1122427942, 221372076, 1648337486, 1581281349,
        -676757070, 2073027114 };
    int headerLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19;
    Object[] headerResult = new Object[1];
    decodeString(header, headerLength, headerResult);
    String headerText = ((String) headerResult[0]).intern();
    StringBuilder builder = new StringBuilder().append(headerText);
    int[] hashLabel = { -2083060430, -50243724, 400032056, 556343262, -138400504, 1314838648, -2132645947, -149731748,
        1136120373, -1547255968, -1418505465, 1815239845, -1418505465, 1815239845, -179032334, 1796901548 };
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    // The signum of getGlobalActionKeyTimeout() gives -1, 0 or 1, so the length is 28, 29 or 30,
    // within the 32 chars that sixteen ints produce.
    int hashLabelLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 29;
    Object[] hashLabelResult = new Object[1];
    decodeString(hashLabel, hashLabelLength, hashLabelResult);
    StringBuilder withHashLabel = builder.append(((String) hashLabelResult[0]).intern());
    Object[] slotArgs = new Object[1];
    StringBuilder withHash = withHashLabel.append(((Integer) CardSlot.dispatch(slotArgs, -55412003, 55412003,
        System.identityHashCode(slotArgs[0] = slot))).intValue());
    int[] separator = { 184425532, -1425869081 };
    int separatorLength = 1 - (ViewConfiguration.getScrollBarSize() >> 8);
    Object[] separatorResult = new Object[1];
    decodeString(separator, separatorLength, separatorResult);
    String firstPart = withHash.append(((String) separatorResult[0]).intern()).toString();
    StringBuilder secondBuilder = new StringBuilder().append(firstPart);
    int[] labelLabel = { -746007126, -102122936, -625514467, 775020473, -1650310265, 1363098948, 646504385, 844643865,
        -736055310, 1751998045, 482041770, 108904048, 601967049, 1386256299, -179032334, 1796901548 };
    int labelLabelLength = 30 - (KeyEvent.getMaxKeyCode() >> 16);
    Object[] labelLabelResult = new Object[1];
    decodeString(labelLabel, labelLabelLength, labelLabelResult);
    StringBuilder withLabel = secondBuilder.append(((String) labelLabelResult[0]).intern()).append(slot.getLabelFor());
    // This separator uses the same array as the first one; only the expression for its length
    // differs.
    int[] secondSeparator = { 184425532, -1425869081 };
    int secondSeparatorLength = 1 - KeyEvent.normalizeMetaState(0);
    Object[] secondSeparatorResult = new Object[1];
    decodeString(secondSeparator, secondSeparatorLength, secondSeparatorResult);
    String secondPart = withLabel.append(((String) secondSeparatorResult[0]).intern()).toString();
    StringBuilder thirdBuilder = new StringBuilder().append(secondPart);
    int[] paneLabel = { 1209990784, 492931883, -596829022, -721674086, -248134685, 1166798864, 662517388, 1307406777,
        1025352898, -2099885844, -1418505465, 1815239845, -1418505465, 1815239845, -179032334, 1796901548 };
    int paneLabelLength = 30 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
    Object[] paneLabelResult = new Object[1];
    decodeString(paneLabel, paneLabelLength, paneLabelResult);
    String text = thirdBuilder.append(((String) paneLabelResult[0]).intern())
        .append(slot.getAccessibilityTraversalAfter().toString()).toString();
    int step = stateToggle + 109;
    stateCounter = step % 128;
    if (step % 2 == 0)
    {
      throw new ArithmeticException();
    }
    return text;
  }

  /**
   * Read on the other key inside equals to reach its pane; it also steps the shared counters.
   */
  private CardPane cardPane()
  {
    int unused = 2 % 2;
    int step = stateCounter + 7;
    stateToggle = step % 128;
    if (step % 2 != 0)
    {
      slot.getAccessibilityTraversalAfter();
      throw new ArithmeticException();
    }
    CardPane pane = slot.getAccessibilityTraversalAfter();
    int next = stateToggle + 15;
    stateCounter = next % 128;
    int parity = next % 2;
    return pane;
  }

  /**
   * Returns the other key's label for equals and steps the shared counters as it goes.
   */
  private int labelFor()
  {
    int unused = 2 % 2;
    int step = stateCounter + 65;
    stateToggle = step % 128;
    int parity = step % 2;
    int label = slot.getLabelFor();
    int next = stateCounter + 71;
    stateToggle = next % 128;
    int nextParity = next % 2;
    return label;
  }

  /**
   * Gives the same dispatch value that computeHash and equals compute for a slot, so the two keys
   * in equals are compared on equal terms.
   */
  private int slotHash()
  {
    int unused = 2 % 2;
    int step = stateCounter + 49;
    stateToggle = step % 128;
    if (step % 2 != 0)
    {
      Object[] slotArgs = new Object[1];
      Integer hash = (Integer) CardSlot.dispatch(slotArgs, -55412003, 55412003,
          System.identityHashCode(slotArgs[0] = slot));
      throw new NullPointerException();
    }
    Object[] slotArgs = new Object[1];
    int hash = ((Integer) CardSlot.dispatch(slotArgs, -55412003, 55412003,
        System.identityHashCode(slotArgs[0] = slot))).intValue();
    int next = stateCounter + 15;
    stateToggle = next % 128;
    int parity = next % 2;
    return hash;
  }

  @Override
  public final String getAlgorithm()
  {
    int unused = 2 % 2;
    int step = stateToggle + 117;
    stateCounter = step % 128;
    Object decodedName;
    // Both branches decode the same eight-int array and differ only in how the length is computed
    // from getModifierMetaStateMask() cast to byte; either length must stay within sixteen chars.
    if (step % 2 == 0)
    {
      int[] encoded = { 367077037, 1152418293, -2057875683, 1590468974, 1205508256, -1458656520, -1020390231,
          -436300115 };
      int length = 77 >>> (byte) KeyEvent.getModifierMetaStateMask();
      Object[] result = new Object[1];
      decodeString(encoded, length, result);
      decodedName = result[0];
    }
    else
    {
      int[] encoded = { 367077037, 1152418293, -2057875683, 1590468974, 1205508256, -1458656520, -1020390231,
          -436300115 };
      int length = (byte) KeyEvent.getModifierMetaStateMask() + 14;
      Object[] result = new Object[1];
      decodeString(encoded, length, result);
      decodedName = result[0];
    }
    return ((String) decodedName).intern();
  }

  public WrappedPublicKey(CardSlot slot)
  {
    // The slot reference is stored as given and shared with the caller, so changes to that slot
    // change this key's hash, equality and encoding.
    this.slot = slot;
  }
}
