package util.crypto.api;

import java.security.PublicKey;

/**
 * The cipher service a secure channel encrypts to the server and decrypts its answers with. It
 * lives in the native library, which is not in the tree, so every operation fails here.
 */
public final class CryptoService {

    private CryptoService() {
    }

    public static Completion create() {
        return new Completion() {
        };
    }

    public static String encrypt(Completion completion, PublicKey publicKey, String label, byte[] message) throws CryptoException {
        throw new CryptoException("The cipher service is not available");
    }

    public static EncodedData decrypt(byte[] data, Completion completion) throws CryptoException {
        throw new CryptoException("The cipher service is not available");
    }
}
