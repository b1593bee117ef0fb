/*
 * Splits a string on '.' characters and returns the tokens in order; an index of -1 marks that the
 * final token has been handed out.
 */
package util.auth.core.asn1;

public class DotTokenizer {
   private String text;
   private int index;

   public DotTokenizer(String text) {
      this.text = text;
      this.index = 0;
   }

   /**
    * Empty pieces are kept: "a..b" yields "a", "", "b", and a trailing dot yields a final empty
    * token; returns null once exhausted.
    */
   public String nextToken() {
      int start = this.index;
      if(start == -1) {
         return null;
      } else {
         int dot = this.text.indexOf('.', start);
         if(dot == -1) {
            String last = this.text.substring(this.index);
            this.index = -1;
            return last;
         } else {
            String token = this.text.substring(this.index, dot);
            this.index = dot + 1;
            return token;
         }
      }
   }

   public boolean hasMoreTokens() {
      return this.index != -1;
   }
}
