package util.cas.core.encoding;

import android.util.Base64;

/**
 * Decodes a key given as Base64 text.
 */
public final class KeyDecoder {

    public static byte[] decode(String key) {
        return Base64.decode(key, Base64.DEFAULT);
    }
}
