/*
 * Encodes with the standard base 64 alphabet and decodes with the MIME decoder, which skips line
 * breaks and other characters outside the alphabet.
 */
package util.auth.core.codec;

import java.util.Base64;

/**
 * Base 64 of the provisioning messages.
 */
public class BinaryCodec {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
