package util.cas.core.cipher;

import util.cas.core.params.CipherKey;

/**
 * An asymmetric cipher processing one block of payload.
 */
public interface PayloadCipher {

    void init(boolean forEncryption, CipherKey key) throws CipherDataException;

    byte[] process(byte[] in, int offset, int length) throws CipherDataException;
}
