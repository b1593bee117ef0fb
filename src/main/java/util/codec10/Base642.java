package util.codec10;

import android.util.Base64;

/**
 * Base64 of the card layer; flags as in android.util.Base64.
 */
public final class Base642 {

    private Base642() {
    }

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
