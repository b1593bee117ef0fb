/*
 * Wraps a JCA HmacSHA256 Mac: init keys it from a ByteHolder's bytes, update feeds data and
 * doFinal writes the tag. getOutputSize comes from the separate ByteSink rather than the Mac, so a
 * caller that sizes its buffer by it relies on that value matching the 32-byte HMAC-SHA256 tag.
 */
package util.crypto.mac;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import util.base.ByteSource;
import util.rsa.ByteHolder;
import util.text.ByteSink;

/** HMAC over the SHA-256 digest. */
public final class StreamCipher {
    private final Mac mac;

    private final ByteSink digest;

    public StreamCipher(ByteSink digest) {
        this.digest = digest;
        try {
            this.mac = Mac.getInstance("HmacSHA256");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void init(ByteSource key) {
        try {
            // The key must be a ByteHolder, because any other ByteSource fails the cast with
            // ClassCastException. A key the Mac rejects surfaces as IllegalArgumentException.
            mac.init(new SecretKeySpec(((ByteHolder) key).getData(), mac.getAlgorithm()));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public final void update(byte[] input, int offset, int length) {
        mac.update(input, offset, length);
    }

    public final int getOutputSize() {
        return digest.getOutputSize();
    }

    public final int doFinal(byte[] output, int offset) {
        try {
            // Needs getMacLength bytes of room from offset, and the JCA Mac resets itself so it
            // can be reused under the same key.
            mac.doFinal(output, offset);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        return mac.getMacLength();
    }
}
