package util.crypto.engines;

/**
 * The AES block cipher.
 */
public final class BlockCipherEngine {

    public final String getAlgorithmName() {
        return "AES";
    }
}
