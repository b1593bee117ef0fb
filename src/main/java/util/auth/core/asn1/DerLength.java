/*
 * Size helpers for DER handling. availableLength bounds how many bytes a stream can still supply.
 * intSize counts the bytes of a definite length field. lengthEncodingSize counts a leading byte
 * plus base-128 digits for a number. The methods are static and independent and keep no state
 * beyond the cached heap limit.
 */
package util.auth.core.asn1;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

class DerLength {
   /**
    * Read once at class load; availableLength falls back to it when no tighter bound is known.
    */
   private static final long MAX_MEMORY = Runtime.getRuntime().maxMemory();

   static int availableLength(InputStream stream) {
      if(stream instanceof LimitedInputStream) {
         return ((LimitedInputStream)stream).getLimit();
      } else if(stream instanceof DerInputParser) {
         return ((DerInputParser)stream).getLimit();
      } else if(stream instanceof ByteArrayInputStream) {
         return ((ByteArrayInputStream)stream).available();
      } else {
         if(stream instanceof FileInputStream) {
            try {
               FileChannel channel = ((FileInputStream)stream).getChannel();
               // Starts at the cap so that a null channel, or a file of 2 GiB or more, falls
               // through to the heap limit.
               long size = 2147483647L;
               if(channel != null) {
                  size = channel.size();
               }

               if(size < 2147483647L) {
                  return (int)size;
               }
            } catch (IOException e) {
               // falls back to the memory limit below
            }
         }

         long limit = MAX_MEMORY;
         if(limit > 2147483647L) {
            return Integer.MAX_VALUE;
         }

         return (int)limit;
      }
   }

   /**
    * Returns 1 for values up to 127, the short form; otherwise 1 plus the count of significant
    * bytes, so 200 gives 2 and 300 gives 3.
    */
   static int intSize(int value) {
      int size = 1;
      if(value > 127) {
         int byteCount = 1;

         while(true) {
            value >>>= 8;
            if(value == 0) {
               break;
            }

            ++byteCount;
         }

         for(int shift = (byteCount - 1) * 8; shift >= 0; shift -= 8) {
            ++size;
         }
      }

      return size;
   }

   /**
    * Example: 200 puts 72 in the last slot, shifts down to 1, stops and returns 6 - 3 = 3; so 31
    * to 127 take 2 and 128 to 16383 take 3.
    */
   static int lengthEncodingSize(int value) throws IOException {
      if(value < 31) {
         return 1;
      } else if(value < 128) {
         return 2;
      } else {
         byte[] buffer = new byte[5];
         int position = 4;
         buffer[4] = (byte)(value & 127);

         do {
            value >>= 7;
            --position;
            buffer[position] = (byte)(value & 127 | 128);
         } while(value > 127);

         return 6 - position;
      }
   }
}
