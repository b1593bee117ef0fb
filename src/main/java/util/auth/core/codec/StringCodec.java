package util.auth.core.codec;

import java.util.Base64;

/**
 * URL-safe base 64 of the version 3 provisioning payload.
 */
public class StringCodec {

    public static byte[] decode(byte[] data) {
        return Base64.getUrlDecoder().decode(data);
    }
}
