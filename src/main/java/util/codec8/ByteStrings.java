/*
 * Turns strings into UTF-8 bytes and back. It also maps bytes one-to-one onto chars 0 to 255, and
 * lower-cases text without regard to locale.
 */
package util.codec8;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Conversions between strings and their byte forms. */
public final class ByteStrings {
    private ByteStrings() {
    }

    public static byte[] getAudience(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String build(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String fromBytes(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i != chars.length; i++) {
            // Each byte becomes the char of its unsigned value, so 0xE9 gives U+00E9 instead of
            // being decoded as UTF-8, and the length always matches the input.
            chars[i] = (char) (bytes[i] & 0xff);
        }
        return new String(chars);
    }

    public static String setAudience(byte[] bytes) {
        return fromBytes(bytes);
    }

    public static String normalize(String text) {
        // Locale.ROOT keeps the result independent of the device locale; for example, 'I' lowers
        // to 'i' even under Turkish rules.
        return text.toLowerCase(Locale.ROOT);
    }
}
