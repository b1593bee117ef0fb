/*
 * Reads indefinite-length content while holding two bytes of lookahead, so it can stop at the two
 * zero bytes that close the content without consuming past them. When the end is seen, it tells
 * the stream it wraps to resume its own end detection. A premature end of the underlying data
 * raises EOFException.
 */
package util.auth.core.asn1;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

class IndefiniteLengthStream extends LimitedInputStream {
   private int firstByte;
   private int secondByte;
   private boolean endReached = false;
   private boolean detectEnd = true;

   IndefiniteLengthStream(InputStream in, int limit) throws IOException {
      super(in, limit);
      // Fills the lookahead; if only one byte remains, the second read is negative and
      // construction fails.
      this.firstByte = in.read();
      this.secondByte = in.read();
      if(this.secondByte >= 0) {
         this.checkEnd();
      } else {
         throw new EOFException();
      }
   }

   // Two zero bytes mark the end of indefinite-length content.
   private boolean checkEnd() {
      if(!this.endReached && this.detectEnd && this.firstByte == 0 && this.secondByte == 0) {
         this.endReached = true;
         this.propagateEnd(true);
      }

      return this.endReached;
   }

   void setDetectEnd(boolean detectEnd) {
      this.detectEnd = detectEnd;
      this.checkEnd();
   }

   @Override
   public int read() throws IOException {
      if(this.checkEnd()) {
         return -1;
      } else {
         // Each byte returned is the older lookahead byte: with 05 00 00 pending, 05 is returned,
         // then the pair 00 00 ends the stream.
         int next = this.in.read();
         if(next < 0) {
            throw new EOFException();
         } else {
            int result = this.firstByte;
            this.firstByte = this.secondByte;
            this.secondByte = next;
            return result;
         }
      }
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      // With end detection off, a bulk read copies straight from the wrapped stream after the two
      // held bytes, then refills the pair; short requests use the byte-at-a-time default.
      if(!this.detectEnd && length >= 3) {
         if(this.endReached) {
            return -1;
         }

         int count = this.in.read(buffer, offset + 2, length - 2);
         if(count < 0) {
            throw new EOFException();
         }

         buffer[offset] = (byte)this.firstByte;
         buffer[offset + 1] = (byte)this.secondByte;
         this.firstByte = this.in.read();
         this.secondByte = this.in.read();
         if(this.secondByte < 0) {
            throw new EOFException();
         }

         return count + 2;
      }

      return super.read(buffer, offset, length);
   }
}
