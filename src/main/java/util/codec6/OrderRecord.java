package util.codec6;

import util.rsa.BaseFlagged;

/** Public key of the lattice signature scheme: its security category and public data. */
public final class OrderRecord extends BaseFlagged {
    private final int securityCategory;
    private final byte[] publicData;

    public OrderRecord(int securityCategory, byte[] publicData) {
        super(false);
        this.securityCategory = securityCategory;
        this.publicData = publicData.clone();
    }

    public int setNextFocusUpId() {
        return securityCategory;
    }

    public byte[] setNextClusterForwardId() {
        return publicData.clone();
    }
}
