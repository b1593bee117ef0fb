package util.cards;

import util.codec7.CardPane;
import util.codec7.Credential;
import util.codec7.KeyRing;
import util.codec7.PackedIndices;
import util.rsa.BaseFlagged;

/**
 * Private key of the McEliece scheme: n, k, the field, the Goppa polynomial, the two
 * permutations and the inverse scrambling matrix.
 */
public final class DigitizedCard extends BaseFlagged {
    private final int n;
    private final int k;
    private final Credential field;
    private final KeyRing goppaPoly;
    private final PackedIndices p1;
    private final PackedIndices p2;
    private final CardPane sInv;

    public DigitizedCard(int n, int k, Credential field, KeyRing goppaPoly, PackedIndices p1, PackedIndices p2,
            CardPane sInv) {
        super(true);
        this.n = n;
        this.k = k;
        this.field = field;
        this.goppaPoly = goppaPoly;
        this.p1 = p1;
        this.p2 = p2;
        this.sInv = sInv;
    }

    /**
     * args[0]: the key; a selector pair summing to 1 gives n, 2 the Goppa polynomial, any other
     * the first permutation.
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        DigitizedCard card = (DigitizedCard) args[0];
        switch (first + second) {
            case 1:
                return Integer.valueOf(card.n);
            case 2:
                return card.goppaPoly;
            default:
                return card.p1;
        }
    }

    public int getSize() {
        return n;
    }

    public int getDimension() {
        return k;
    }

    public Credential getCredential() {
        return field;
    }

    public KeyRing getKeyRing() {
        return goppaPoly;
    }

    public PackedIndices getFirstIndices() {
        return p1;
    }

    public PackedIndices getSecondIndices() {
        return p2;
    }

    public CardPane getCardPane() {
        return sInv;
    }
}
