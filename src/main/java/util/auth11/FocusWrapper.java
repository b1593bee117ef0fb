/*
 * Wraps a numeric identifier and a KeySpec2 key as an ASN.1-style object. mask() encodes them as a
 * two-element sequence, setApplicationContext turns a source into a FocusWrapper through
 * wrapOrNull, and hasFocus returns the key. mask, hasFocus and wrapOrNull read and rewrite the
 * static counters sequence and savedSequence, which all instances share. Whether one of these
 * calls throws therefore depends on the calls made before it.
 */
package util.auth11;

import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.TextCodec;
import util.algorithms.KeySpec2;

public final class FocusWrapper extends Asn1Object {
   private final LongValue focusId;
   private final KeySpec2 focusKey;
   // Counters stirred on every call; their parity decides some of the throws below.
   private static int sequence = 1;
   private static int savedSequence = 0;

   @Override
   public final TextCodec mask() {
      int filler = 2 % 2;
      Asn1Sequence elements = new Asn1Sequence();
      elements.add(this.focusId);
      elements.add(this.focusKey);
      ElementArray result = new ElementArray(elements);
      // With the starting sequence of 1, next is 44, so savedSequence becomes 44 and the even
      // parity lets the encoding be returned.
      int current = sequence;
      int next = current + 43;
      savedSequence = next % 128;
      int parity = next % 2;
      if (parity != 0) {
         throw new NullPointerException();
      }
      return result;
   }

   public final KeySpec2 hasFocus() {
      int filler = 2 % 2;
      int next = savedSequence + 37;
      int state = next % 128;
      sequence = state;
      int parity = next % 2;
      if (parity == 0) {
         throw new ArithmeticException();
      }
      KeySpec2 key = this.focusKey;
      // (a & b) + (a | b) equals a + b, so with state 81 mixed is 190, savedSequence becomes 62
      // and the even parity returns the key.
      int mixed = (state & 109) + (state | 109);
      savedSequence = mixed % 128;
      parity = mixed % 2;
      if (parity != 0) {
         throw new NullPointerException();
      }
      return key;
   }

   public static final FocusWrapper setApplicationContext(Object source) {
      Object[] args = new Object[]{source};
      int time = (int)System.currentTimeMillis();
      return (FocusWrapper)D1CCallback(args, 1226493092, -1226493092, time);
   }

   public static Object D1CCallback(Object[] args, int key1, int key2, int key3) {
      return wrapOrNull(args);
   }

   private static Object wrapOrNull(Object[] args) {
      // Only the first array element is read, so an empty array raises
      // ArrayIndexOutOfBoundsException.
      Object source = args[0];
      Object copy = (Object)source;
      int filler = 2 % 2;
      int current = sequence;
      int next = current + 87;
      int state = next % 128;
      savedSequence = state;
      int parity = next % 2;
      if (parity != 0) {
         throw new NullPointerException();
      }
      if (source instanceof FocusWrapper) {
         FocusWrapper wrapper = (FocusWrapper)source;
         // An existing wrapper is returned as the same object; ((a | b) << 1) - (a ^ b) equals a +
         // b, so only savedSequence moves.
         int mixed = ((current | 87) << 1) - (current ^ 87);
         savedSequence = mixed % 128;
         int mixedParity = mixed % 2;
         return wrapper;
      } else if (source != null) {
         // Any other non-null source is read as a stream whose element 0 is the identifier and
         // element 1 the key, the order mask() writes.
         FocusWrapper wrapper = new FocusWrapper(Asn1Stream.valueOf(source));
         int saved = savedSequence;
         int mixed = (saved ^ 17) + ((saved & 17) << 1);
         sequence = mixed % 128;
         parity = mixed % 2;
         return wrapper;
      } else {
         // For null, with state 88 mixed is 189, which is odd, so null is returned and sequence
         // becomes 61.
         int mixed = ((state | 101) << 1) - (state ^ 101);
         sequence = mixed % 128;
         if (mixed % 2 == 0) {
            throw new ArithmeticException();
         } else {
            return null;
         }
      }
   }

   private FocusWrapper(Asn1Stream stream) {
      this.focusId = LongValue.getInstance(stream.get(0));
      this.focusKey = KeySpec2.getErrorCode(stream.get(1));
   }

   /**
    * Instances built here always carry identifier 0.
    */
   public FocusWrapper(KeySpec2 key) {
      this.focusId = new LongValue(0L);
      this.focusKey = key;
   }
}
