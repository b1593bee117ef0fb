/*
 * Carries an identifier, an int named collapse and a KeySpec2 key as an ASN.1-style object.
 * D1CCallback is the shared entry point: mask() calls it to encode the three fields as a sequence,
 * and getVersion calls it to turn a source into a StackedBoundsWrapper. hasExplicitFocusable and
 * requestRectangleOnScreen return the key and the int. Calls rewrite the static counters sequence
 * and savedSequence, and only the existing-instance branch of the parse path can throw on them.
 */
package util.auth11;

import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.TextCodec;
import util.algorithms.KeySpec2;

public final class StackedBoundsWrapper extends Asn1Object {
   private final LongValue stackingId;
   private final int collapse;
   private final KeySpec2 decorKey;
   // Counters stirred on every call; their parity decides some of the throws below.
   private static int sequence = 1;
   private static int savedSequence = 0;

   @Override
   public final TextCodec mask() {
      // The first two keys sum to 0, so this call takes the encoding branch; identityHashCode only
      // fills key3, which cannot change the branch.
      return (TextCodec)D1CCallback(new Object[]{this}, -896320606, 896320606, System.identityHashCode(this));
   }

   // Parses the argument when the keys add up to 1, otherwise encodes the given wrapper.
   public static Object D1CCallback(Object[] args, int key1, int key2, int key3) {
      // Checked bit by bit, the expression reduces to key1 + key2, with key3 cancelling out;
      // getVersion's keys -2016416836 and 2016416837 sum to 1.
      int inverted = ~key1;
      if (key1 * 236 + key2 * 471 + (~(~key3 | inverted) | key2) * -235 + (~(inverted | key3) | key2) * -470
            + (~(key1 | ~key2) | ~(key2 | inverted | key3)) * 235 == 1) {
         return unwrapOrNull(args);
      } else {
         StackedBoundsWrapper wrapper = (StackedBoundsWrapper)args[0];
         int filler = 2 % 2;
         Asn1Sequence elements = new Asn1Sequence();
         elements.add(wrapper.stackingId);
         // collapse is widened into a LongValue so that the sequence holds identifier, collapse,
         // key, the order the stream constructor reads back.
         elements.add(new LongValue(wrapper.collapse));
         elements.add(wrapper.decorKey);
         ElementArray result = new ElementArray(elements);
         int saved = savedSequence;
         int mixed = (saved ^ 25) + ((saved & 25) << 1);
         sequence = mixed % 128;
         int parity = mixed % 2;
         return result;
      }
   }

   private static Object unwrapOrNull(Object[] args) {
      Object source = args[0];
      Object copy = (Object)source;
      int filler = 2 % 2;
      int saved = savedSequence;
      int next = saved + 79;
      sequence = next % 128;
      int parity = next % 2;
      // Non-wrapper sources are parsed, and null yields null; neither path can throw on the
      // counters.
      if (!(source instanceof StackedBoundsWrapper)) {
         if (source != null) {
            StackedBoundsWrapper wrapper = new StackedBoundsWrapper(Asn1Stream.valueOf(source));
            int current = sequence;
            int mixed = ((current | 83) << 1) - (current ^ 83);
            savedSequence = mixed % 128;
            int mixedParity = mixed % 2;
            return wrapper;
         } else {
            return null;
         }
      } else {
         // With savedSequence at its starting 0, saved becomes 73, which is odd, so the existing
         // instance is returned as the same object.
         saved += 73;
         int state = saved % 128;
         sequence = state;
         int stateParity = saved % 2;
         StackedBoundsWrapper wrapper = (StackedBoundsWrapper)source;
         if (stateParity == 0) {
            throw new NullPointerException();
         } else {
            int mixed = (state ^ 49) + ((state & 49) << 1);
            savedSequence = mixed % 128;
            int mixedParity = mixed % 2;
            return wrapper;
         }
      }
   }

   public final KeySpec2 hasExplicitFocusable() {
      int filler = 2 % 2;
      int current = sequence;
      // (a & 65) + (a | 65) is current + 65, but this savedSequence is overwritten two lines later
      // by current + 35.
      int next = (current & 65) + (current | 65);
      savedSequence = next % 128;
      int parity = next % 2;
      KeySpec2 key = this.decorKey;
      int mixed = ((current | 35) << 1) - (current ^ 35);
      savedSequence = mixed % 128;
      parity = mixed % 2;
      return key;
   }

   public final int requestRectangleOnScreen() {
      int filler = 2 % 2;
      int saved = savedSequence;
      int next = ((saved | 115) << 1) - (saved ^ 115);
      sequence = next % 128;
      int parity = next % 2;
      int value = this.collapse;
      // Both writes start from the same saved value, so sequence ends as saved + 117 modulo 128
      // and the + 115 result is discarded.
      int mixed = ((saved | 117) << 1) - (saved ^ 117);
      sequence = mixed % 128;
      parity = mixed % 2;
      return value;
   }

   public static StackedBoundsWrapper getVersion(Object source) {
      Object[] args = new Object[]{source};
      int time = (int)System.currentTimeMillis();
      return (StackedBoundsWrapper)D1CCallback(args, -2016416836, 2016416837, time);
   }

   private StackedBoundsWrapper(Asn1Stream stream) {
      // Expects three elements in order: identifier, collapse, key.
      this.stackingId = LongValue.getInstance(stream.get(0));
      this.collapse = LongValue.getInstance(stream.get(1)).intValue();
      this.decorKey = KeySpec2.getErrorCode(stream.get(2));
   }

   public StackedBoundsWrapper(int collapse, KeySpec2 decorKey) {
      // Instances built here always carry identifier 0.
      this.stackingId = new LongValue(0L);
      this.collapse = collapse;
      this.decorKey = decorKey;
   }
}
