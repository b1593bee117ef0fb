package util.secrets;

import util.rsa.BaseFlagged;

/** Public key of the SPHINCS-256 signature scheme: the key data and the name of its tree digest. */
public final class TranslationBlob extends BaseFlagged {
    private final byte[] keyData;
    private final String treeDigest;

    public TranslationBlob(byte[] keyData, String treeDigest) {
        super(false);
        this.keyData = keyData.clone();
        this.treeDigest = treeDigest;
    }

    public byte[] setSystemGestureExclusionRects() {
        return keyData.clone();
    }

    public String setOnApplyWindowInsetsListener() {
        return treeDigest;
    }
}
