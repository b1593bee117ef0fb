package util.rsa;

import java.math.BigInteger;

/** A default key group (p, g, q, lower bound m, length l, subgroup factor j) with its generation seed. */
public final class KeyRecord {

    private final BigInteger p;
    private final BigInteger g;
    private final BigInteger q;
    private final int m;
    private final int l;
    private final BigInteger j;
    private final KeyBlob validation;

    public KeyRecord(BigInteger p, BigInteger g, BigInteger q, int m, int l, BigInteger j, KeyBlob validation) {
        this.p = p;
        this.g = g;
        this.q = q;
        this.m = m;
        this.l = l;
        this.j = j;
        this.validation = validation;
    }
}
