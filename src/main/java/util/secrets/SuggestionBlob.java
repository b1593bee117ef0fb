package util.secrets;

import util.rsa.BaseFlagged;

/** Private key of the SPHINCS-256 signature scheme: the key data and the name of its tree digest. */
public final class SuggestionBlob extends BaseFlagged {
    private final byte[] keyData;
    private final String treeDigest;

    public SuggestionBlob(byte[] keyData, String treeDigest) {
        super(true);
        this.keyData = keyData.clone();
        this.treeDigest = treeDigest;
    }

    public byte[] getKeyData() {
        return keyData.clone();
    }

    public String getDigest() {
        return treeDigest;
    }
}
