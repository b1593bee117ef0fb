/*
 * Base for streams that read a wrapped stream under a fixed byte limit. propagateEnd passes an
 * end-detection flag on when the wrapped stream is itself indefinite-length.
 */
package util.auth.core.asn1;

import java.io.InputStream;

abstract class LimitedInputStream extends InputStream {
   protected final InputStream in;
   private int limit;

   LimitedInputStream(InputStream in, int limit) {
      this.in = in;
      this.limit = limit;
   }

   int getLimit() {
      return this.limit;
   }

   protected void propagateEnd(boolean detectEnd) {
      InputStream source = this.in;
      if(source instanceof IndefiniteLengthStream) {
         ((IndefiniteLengthStream)source).setDetectEnd(detectEnd);
      }

   }
}
