/*
 * Exposes a single package-wide static byte through TemplateTags.first(), which reads 0 until code
 * in the package assigns it.
 */
package util.auth.codes;

public class CodeRecord {
    public static class TemplateTags {

        static byte first;

        public static byte first() {
            return first;
        }
    }

}
