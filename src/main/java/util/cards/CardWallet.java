package util.cards;

import util.codec7.Credential;
import util.codec7.KeyRing;
import util.codec7.PackedIndices;
import util.rsa.BaseFlagged;

/**
 * Private key of the McEliece CCA2 scheme: n, k, the field, the Goppa polynomial, the
 * permutation and the name of its digest.
 */
public final class CardWallet extends BaseFlagged {
    private final int n;
    private final int k;
    private final Credential field;
    private final KeyRing goppaPoly;
    private final PackedIndices p;
    private final String digest;

    public CardWallet(int n, int k, Credential field, KeyRing goppaPoly, PackedIndices p, String digest) {
        super(true);
        this.n = n;
        this.k = k;
        this.field = field;
        this.goppaPoly = goppaPoly;
        this.p = p;
        this.digest = digest;
    }

    public int getN() {
        return n;
    }

    public int getK() {
        return k;
    }

    public Credential getField() {
        return field;
    }

    public KeyRing getGoppaPoly() {
        return goppaPoly;
    }

    public PackedIndices getP() {
        return p;
    }

    public String getDigest() {
        return digest;
    }
}
