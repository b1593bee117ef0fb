package util.secrets;

/** Private key of the SPHINCS-256 signature scheme: the key data and the name of its tree digest. */
public final class SuggestionBlob extends KeyBlob {

    public SuggestionBlob(byte[] keyData, String treeDigest) {
        super(true, keyData, treeDigest);
    }

    public byte[] getKeyData() {
        return keyData();
    }

    public String getDigest() {
        return treeDigest();
    }
}
