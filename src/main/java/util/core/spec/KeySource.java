package util.core.spec;

import java.security.spec.KeySpec;

import util.state2.CardState;

/**
 * Key specification of a multivariate private key: the inverses and translations of the two
 * affine maps, the vinegar counts and the layers.
 */
public class KeySource implements KeySpec {
    private final short[][] a1inv;
    private final short[] b1;
    private final short[][] a2inv;
    private final short[] b2;
    private final int[] vi;
    private final CardState[] layers;

    public KeySource(short[][] a1inv, short[] b1, short[][] a2inv, short[] b2, int[] vi, CardState[] layers) {
        this.a1inv = a1inv;
        this.b1 = b1;
        this.a2inv = a2inv;
        this.b2 = b2;
        this.vi = vi;
        this.layers = layers;
    }

    /**
     * args[0]: the spec; a selector pair summing to 1 gives the first inverse, 0 the second
     * inverse, 2 the layers.
     */
    public static Object D1CCallback(Object[] args, int first, int second, int hash) {
        KeySource spec = (KeySource) args[0];
        switch (first + second) {
            case 1:
                return spec.a1inv;
            case 2:
                return spec.layers;
            default:
                return spec.a2inv;
        }
    }

    public short[] addFocusables() {
        return b1;
    }

    public short[] getFocusables() {
        return b2;
    }

    public int[] requestFocus() {
        return vi;
    }
}
