/*
 * Holds a McEliece CCA2 private key as encoded fields and converts it both ways. The public
 * constructor takes decoded objects and stores their bytes, while getMessage parses a six-element
 * sequence through the private constructor. The accessors rebuild objects from the stored bytes on
 * every call, and mask writes the fields back as a sequence in the order the private constructor
 * reads them.
 */
package util.crypto.params;

import util.algorithms.KeySpec2;
import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ByteArrayBody;
import util.codec4.ByteSourceFactory;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.TextCodec;
import util.codec7.Credential;
import util.codec7.KeyRing;
import util.codec7.PackedIndices;

/**
 * A McEliece CCA2 private key as encoded: n, k, the field, the Goppa polynomial and the
 * permutation as octets, and the digest's algorithm identifier.
 */
public final class PrivateKeyParams extends Asn1Object {
    private final int n;
    private final int k;
    private final byte[] field;
    private final byte[] goppaPoly;
    private final byte[] p;
    private final KeySpec2 digest;

    /**
     * Each structure is turned into bytes once, here; the accessors decode new objects from these
     * bytes rather than returning the ones passed in.
     */
    public PrivateKeyParams(int n, int k, Credential field, KeyRing goppaPoly, PackedIndices p, KeySpec2 digest) {
        this.n = n;
        this.k = k;
        this.field = field.getBytes();
        this.goppaPoly = goppaPoly.toBytes();
        this.p = p.toBytes();
        this.digest = digest;
    }

    /**
     * Reads the elements strictly by position 0 to 5, so a sequence with fewer elements cannot be
     * read.
     */
    private PrivateKeyParams(Asn1Stream sequence) {
        this.n = LongValue.getInstance(sequence.get(0)).getValue().intValue();
        this.k = LongValue.getInstance(sequence.get(1)).getValue().intValue();
        this.field = ByteSourceFactory.getInstance(sequence.get(2)).getOctets();
        this.goppaPoly = ByteSourceFactory.getInstance(sequence.get(3)).getOctets();
        this.p = ByteSourceFactory.getInstance(sequence.get(4)).getOctets();
        this.digest = KeySpec2.getErrorCode(sequence.get(5));
    }

    /** A PrivateKeyParams, or the sequence of one, as a PrivateKeyParams; null stays null. */
    public static PrivateKeyParams getMessage(Object value) {
        if (value == null || value instanceof PrivateKeyParams) {
            return (PrivateKeyParams) value;
        }
        return new PrivateKeyParams(Asn1Stream.valueOf(value));
    }

    /**
     * getVerticalScrollbarPosition returns n and setScrollIndicators returns k; whatever their
     * names say, neither changes any state.
     */
    public int getVerticalScrollbarPosition() {
        return n;
    }

    public int setScrollIndicators() {
        return k;
    }

    public Credential setOnScrollChangeListener() {
        return new Credential(field);
    }

    public KeyRing getScrollIndicators() {
        // The Goppa polynomial is decoded over a field rebuilt from the stored field bytes, so it
        // needs both the field and goppaPoly arrays.
        return new KeyRing(setOnScrollChangeListener(), goppaPoly);
    }

    public PackedIndices setVerticalScrollbarPosition() {
        return new PackedIndices(p);
    }

    public KeySpec2 removeOnAttachStateChangeListener() {
        return digest;
    }

    /**
     * The element order here must stay in step with the private constructor, or encoded keys will
     * not parse back into the same fields.
     */
    @Override
    public TextCodec mask() {
        Asn1Sequence sequence = new Asn1Sequence();
        sequence.add(new LongValue(n));
        sequence.add(new LongValue(k));
        sequence.add(new ByteArrayBody(field));
        sequence.add(new ByteArrayBody(goppaPoly));
        sequence.add(new ByteArrayBody(p));
        sequence.add(digest);
        return new ElementArray(sequence);
    }
}
