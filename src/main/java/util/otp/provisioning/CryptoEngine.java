package util.otp.provisioning;

import util.auth.otp.PinSecretHolder;
import util.auth.text.TokenGenerator;
import util.secure.SecureByteBuffer;

/**
 * The provisioning protocol's cryptography: the PIN-protected secret and the version byte of a
 * server message. Neither algorithm is in the tree, so nothing is computed here.
 */
public class CryptoEngine {
    public static class CryptoResult {
    }

    public static PinSecretHolder createSecret(int mode, byte[] pin, byte[] ks, byte[] macKey, TokenGenerator generator, SecureByteBuffer seed) {
        throw new UnsupportedOperationException("The provisioning secret derivation is not known");
    }

    public static byte readVersion(byte value) {
        throw new UnsupportedOperationException("The provisioning version encoding is not known");
    }

}
