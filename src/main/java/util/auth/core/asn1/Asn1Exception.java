/*
 * IOException subtype for ASN.1 failures that keeps an optional cause in its own field and reports
 * it through getCause.
 */
package util.auth.core.asn1;

import java.io.IOException;

public class Asn1Exception extends IOException {
   private Throwable cause;

   Asn1Exception(String message) {
      super(message);
   }

   Asn1Exception(String message, Throwable cause) {
      super(message);
      this.cause = cause;
   }

   @Override
   public Throwable getCause() {
      return this.cause;
   }
}
