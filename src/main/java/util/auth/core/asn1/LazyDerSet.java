/*
 * Follows the same lazy pattern as the sequence wrapper, producing an AsnSetObject from a fresh
 * stream of the byte source. On an IOException, getObject reflectively calls a no-argument
 * IOException method named by decode. It then throws an IllegalStateException carrying that text,
 * without the original exception attached.
 */
package util.auth.core.asn1;

import java.io.IOException;

public class LazyDerSet implements LazyDerSetBase {
   public static final int TAG;
   public static final byte[] ENCODED = {};
   private ByteSource source;

   static {
      TAG = 217;
   }

   LazyDerSet(ByteSource source) {
      this.source = source;
   }

   // Builds a name from the ENCODED table.
   private static String decode(byte seed, byte base, short start) {
      int value = 103 - base * 4;
      int shrink = start * 3;
      byte[] table = ENCODED;
      int index = seed + 4;
      byte[] out = new byte[10 - shrink];
      int last = 9 - shrink;
      int pos;
      if (table == null) {
         value = last + -index - 7;
         pos = 0;
      } else {
         pos = 0;
      }

      while (true) {
         index++;
         out[pos] = (byte) value;
         if (pos == last) {
            return new String(out, 0);
         }

         pos++;
         value = value + -table[index] - 7;
      }
   }

   @Override
   public AsnObject getObject() {
      try {
         return this.toAsnObject();
      } catch (IOException e) {
         String message;
         try {
            byte seed = (byte) -1;
            byte base = (byte) (seed + 1);
            message = (String) IOException.class.getMethod(decode(seed, base, (byte) base), (Class<?>[]) null)
                  .invoke(e, (Object[]) null);
         } catch (Throwable t) {
            // Rethrows the reflective failure's cause without wrapping it.
            Throwable cause = t.getCause();
            throw sneakyThrow(cause != null ? cause : t);
         }
         // Only the message survives here; callers cannot reach the IOException through getCause.
         throw new IllegalStateException(message);
      }
   }

   @Override
   public AsnObject toAsnObject() throws IOException {
      // The stream is opened anew on each call, and nothing is cached between calls.
      return new AsnSetObject(this.source.openStream());
   }

   /**
    * Casting to the inferred type T skips the checked-exception check, so any Throwable escapes;
    * the return type exists only for use after throw.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
