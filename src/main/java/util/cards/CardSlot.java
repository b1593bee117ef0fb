package util.cards;

import util.codec7.CardPane;
import util.rsa.BaseFlagged;

/**
 * Public key of the McEliece CCA2 scheme: n, t, the generator matrix and the name of its digest.
 */
public final class CardSlot extends BaseFlagged {
    private final int n;
    private final int t;
    private final CardPane matrix;
    private final String digest;

    public CardSlot(int n, int t, CardPane matrix, String digest) {
        super(false);
        this.n = n;
        this.t = t;
        this.matrix = matrix;
        this.digest = digest;
    }

    /**
     * args[0]: the key; returns its code length n.
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        return Integer.valueOf(((CardSlot) args[0]).n);
    }

    public int getLabelFor() {
        return t;
    }

    public CardPane getAccessibilityTraversalAfter() {
        return matrix;
    }

    public String getStateDescription() {
        return digest;
    }
}
