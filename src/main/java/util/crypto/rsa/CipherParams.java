/*
 * Carries the key, the tag size in bits and the nonce that BufferedCipher.init hands to a GCM
 * spec. The nonce array is stored and returned as given, with no copy.
 */
package util.crypto.rsa;

import util.base.ByteSource;
import util.rsa.ByteHolder;

/**
 * Key, tag size in bits and nonce of an authenticated cipher.
 */
public final class CipherParams implements ByteSource {
    private final ByteHolder key;
    private final int macSize;
    private final byte[] nonce;

    public CipherParams(ByteHolder key, int macSize, byte[] nonce) {
        this.key = key;
        this.macSize = macSize;
        this.nonce = nonce;
    }

    public final ByteHolder getKey() {
        return key;
    }

    public final int getMacSize() {
        return macSize;
    }

    public final byte[] getNonce() {
        return nonce;
    }
}
