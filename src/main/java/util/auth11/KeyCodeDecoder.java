/*
 * Converts a key between its component objects and a sequence of seven elements. The public
 * constructor stores only the byte encodings of the field, polynomial, permutations and matrix.
 * The private constructor reads those encodings back from elements 0 to 6, and parse picks between
 * the two paths. Each getter decodes a fresh object from the stored bytes on every call. mask
 * writes the same seven elements in the same order, so mask and the private constructor must keep
 * that order in step.
 */
package util.auth11;

import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ByteArrayBody;
import util.codec4.ByteSourceFactory;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.TextCodec;
import util.codec7.CardPane;
import util.codec7.Credential;
import util.codec7.KeyRing;
import util.codec7.PackedIndices;

/**
 * A McEliece private key as encoded: the sequence of n, k and the encodings of the field, the
 * Goppa polynomial, the two permutations and the inverse scrambling matrix.
 */
public final class KeyCodeDecoder extends Asn1Object {
    private final int n;
    private final int k;
    private final byte[] field;
    private final byte[] goppaPoly;
    private final byte[] p1;
    private final byte[] p2;
    private final byte[] sInv;

    /**
     * Only the encodings are kept, so later changes to the passed objects do not reach this key.
     */
    public KeyCodeDecoder(int n, int k, Credential field, KeyRing goppaPoly, PackedIndices p1, PackedIndices p2,
            CardPane sInv) {
        this.n = n;
        this.k = k;
        this.field = field.getBytes();
        this.goppaPoly = goppaPoly.toBytes();
        this.p1 = p1.toBytes();
        this.p2 = p2.toBytes();
        this.sInv = sInv.toBytes();
    }

    /**
     * Unlike the other key encodings in this package, this one has no version element: n is
     * element 0 and k is element 1.
     */
    private KeyCodeDecoder(Asn1Stream sequence) {
        this.n = LongValue.getInstance(sequence.get(0)).getValue().intValue();
        this.k = LongValue.getInstance(sequence.get(1)).getValue().intValue();
        this.field = ByteSourceFactory.getInstance(sequence.get(2)).getOctets();
        this.goppaPoly = ByteSourceFactory.getInstance(sequence.get(3)).getOctets();
        this.p1 = ByteSourceFactory.getInstance(sequence.get(4)).getOctets();
        this.p2 = ByteSourceFactory.getInstance(sequence.get(5)).getOctets();
        this.sInv = ByteSourceFactory.getInstance(sequence.get(6)).getOctets();
    }

    /** A KeyCodeDecoder, or the sequence of one, as a KeyCodeDecoder; null stays null. */
    public static KeyCodeDecoder parse(Object value) {
        if (value == null || value instanceof KeyCodeDecoder) {
            return (KeyCodeDecoder) value;
        }
        return new KeyCodeDecoder(Asn1Stream.valueOf(value));
    }

    public int getLength() {
        return n;
    }

    public int getDimension() {
        return k;
    }

    public Credential getCredential() {
        // Decodes a new Credential on every call, so callers never share one instance.
        return new Credential(field);
    }

    public KeyRing getKeyRing() {
        // Builds the polynomial over a freshly decoded field, so the field bytes are decoded again
        // here even after a getCredential call.
        return new KeyRing(getCredential(), goppaPoly);
    }

    public PackedIndices getFirstIndices() {
        return new PackedIndices(p1);
    }

    public PackedIndices getSecondIndices() {
        return new PackedIndices(p2);
    }

    public CardPane getCardPane() {
        return new CardPane(sInv);
    }

    @Override
    public TextCodec mask() {
        // n, k, field, polynomial, p1, p2, then the inverse matrix, exactly as the private
        // constructor reads them; changing either order breaks reading back keys written by the
        // other.
        Asn1Sequence sequence = new Asn1Sequence();
        sequence.add(new LongValue(n));
        sequence.add(new LongValue(k));
        sequence.add(new ByteArrayBody(field));
        sequence.add(new ByteArrayBody(goppaPoly));
        sequence.add(new ByteArrayBody(p1));
        sequence.add(new ByteArrayBody(p2));
        sequence.add(new ByteArrayBody(sInv));
        return new ElementArray(sequence);
    }
}
