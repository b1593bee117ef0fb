package util.rsa;

import java.math.BigInteger;

/** Domain parameters p, q, g of a default key group and the seed key they were made from. */
public final class KeyParams {

    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;
    private final BytesKey keyBlob;

    public KeyParams(BigInteger p, BigInteger q, BigInteger g, BytesKey keyBlob) {
        this.p = p;
        this.q = q;
        this.g = g;
        this.keyBlob = keyBlob;
    }

    // The argument pair chosen by the caller selects the value: p for a sum of 1, q otherwise.
    public static Object invoke(Object[] args, int a, int b, int c) {
        KeyParams params = (KeyParams) args[0];
        return a + b == 1 ? params.p : params.q;
    }

    public BigInteger getKeySize() {
        return g;
    }

    public BytesKey getKeyBlob() {
        return keyBlob;
    }
}
