package util.crypto.reader;

import java.security.spec.KeySpec;

/**
 * Key specification of a multivariate public key: the document length and the quadratic,
 * singular and scalar coefficients.
 */
public class KeyReader implements KeySpec {
    private final int docLength;
    private final short[][] coeffQuadratic;
    private final short[][] coeffSingular;
    private final short[] coeffScalar;

    public KeyReader(int docLength, short[][] coeffQuadratic, short[][] coeffSingular, short[] coeffScalar) {
        this.docLength = docLength;
        this.coeffQuadratic = coeffQuadratic;
        this.coeffSingular = coeffSingular;
        this.coeffScalar = coeffScalar;
    }

    /**
     * args[0]: the spec; a selector pair summing to 0 gives the document length, one summing to 1
     * the quadratic coefficients.
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        KeyReader spec = (KeyReader) args[0];
        if (first + second == 1) {
            return spec.coeffQuadratic;
        }
        return Integer.valueOf(spec.docLength);
    }

    public short[][] getLevels() {
        return coeffSingular;
    }

    public short[] getTail() {
        return coeffScalar;
    }
}
