/*
 * Holds a byte source and builds its ASN.1 object only when asked, opening a fresh stream each
 * time. getObject turns the checked IOException into an unchecked AsnDecodeException. It takes the
 * message from a no-argument IOException method whose name decode builds at run time.
 */
package util.auth.core.asn1;

import java.io.IOException;

public class LazyDerSequence implements LazyDerSequenceBase {
   public static final int TAG;
   public static final byte[] ENCODED = {};
   private ByteSource source;

   static {
      TAG = 54;
   }

   LazyDerSequence(ByteSource source) {
      this.source = source;
   }

   // Builds a name from the ENCODED table.
   private static String decode(byte seed, int length, int start) {
      byte[] table = ENCODED;
      int value = seed * 3 + 103;
      int index = 4 - start * 3;
      int doubled = length * 2;
      byte[] out = new byte[doubled + 10];
      int last = doubled + 9;
      int pos;
      if (table == null) {
         value = last + index - 7;
         index++;
         pos = 0;
      } else {
         pos = 0;
      }

      while (true) {
         out[pos] = (byte) value;
         if (pos == last) {
            return new String(out, 0);
         }

         pos++;
         value = value + table[index] - 7;
         index++;
      }
   }

   @Override
   public AsnObject getObject() {
      try {
         return this.toAsnObject();
      } catch (IOException e) {
         String message;
         try {
            byte zero = 0;
            message = (String) IOException.class.getMethod(decode(zero, zero, zero), (Class<?>[]) null)
                  .invoke(e, (Object[]) null);
         } catch (Throwable t) {
            // Rethrows the reflective failure's cause without wrapping it.
            Throwable cause = t.getCause();
            throw sneakyThrow(cause != null ? cause : t);
         }
         // The IOException travels as the cause, so the underlying decode error stays reachable
         // next to the reflected message.
         throw new AsnDecodeException(message, e);
      }
   }

   @Override
   public AsnObject toAsnObject() throws IOException {
      // Each call opens a new stream, so repeated calls parse the source again.
      return new AsnObjectStream(this.source.openStream());
   }

   /**
    * The unchecked cast lets a checked exception escape undeclared; the RuntimeException return
    * type only lets callers write throw sneakyThrow(...).
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
