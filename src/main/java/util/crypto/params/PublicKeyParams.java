package util.crypto.params;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/** Public key of the lattice signature scheme: its security category and public data. */
public final class PublicKeyParams extends AsymmetricKeyParameter {
    private final int securityCategory;
    private final byte[] publicData;

    public PublicKeyParams(int securityCategory, byte[] publicData) {
        super(false);
        this.securityCategory = securityCategory;
        this.publicData = publicData.clone();
    }

    public int keyHash() {
        return securityCategory;
    }

    public byte[] encodedBytes() {
        return publicData.clone();
    }
}
