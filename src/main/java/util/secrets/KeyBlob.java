package util.secrets;

import util.rsa.BaseFlagged;

/** Key of the SPHINCS-256 signature scheme: the key data and the name of its tree digest. */
abstract class KeyBlob extends BaseFlagged {
    private final byte[] keyData;
    private final String treeDigest;

    KeyBlob(boolean flag, byte[] keyData, String treeDigest) {
        super(flag);
        this.keyData = keyData.clone();
        this.treeDigest = treeDigest;
    }

    final byte[] keyData() {
        return keyData.clone();
    }

    final String treeDigest() {
        return treeDigest;
    }
}
