package util.cards;

import util.codec7.CardPane;
import util.rsa.BaseFlagged;

/** Public key of the McEliece scheme: the code length n, the error count t and the generator matrix. */
public final class CardSummary extends BaseFlagged {
    private final int n;
    private final int t;
    private final CardPane matrix;

    public CardSummary(int n, int t, CardPane matrix) {
        super(false);
        this.n = n;
        this.t = t;
        this.matrix = matrix;
    }

    /**
     * args[0]: the key; returns its code length n.
     */
    public static Object D1CCallback(Object[] args, int first, int second, int hash) {
        return Integer.valueOf(((CardSummary) args[0]).n);
    }

    public int setDrawingCacheQuality() {
        return t;
    }

    public CardPane setNextFocusLeftId() {
        return matrix;
    }
}
