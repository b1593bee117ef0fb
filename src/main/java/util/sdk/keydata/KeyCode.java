/*
 * Converts a key between its fields and its ASN.1 form. The private constructor reads elements 0,
 * 1 and 2 of a sequence as n, t and the matrix octets, and mask writes them back in that same
 * order, so the two must change together.
 */
package util.sdk.keydata;

import java.math.BigInteger;

import util.codec4.Asn1Object;
import util.codec4.Asn1Sequence;
import util.codec4.Asn1Stream;
import util.codec4.ByteArrayBody;
import util.codec4.ByteSourceFactory;
import util.codec4.ElementArray;
import util.codec4.LongValue;
import util.codec4.TextCodec;
import util.codec7.CardPane;

/** A McEliece public key as encoded: the sequence of n, t and the generator matrix's bytes. */
public final class KeyCode extends Asn1Object {
    private final int n;
    private final int t;
    private final byte[] matrix;

    public KeyCode(int n, int t, CardPane matrix) {
        this.n = n;
        this.t = t;
        // Only the bytes are kept; getCardPane rebuilds a new CardPane from them on each call.
        this.matrix = matrix.toBytes();
    }

    private KeyCode(Asn1Stream sequence) {
        this.n = LongValue.getInstance(sequence.get(0)).getValue().intValue();
        this.t = LongValue.getInstance(sequence.get(1)).getValue().intValue();
        this.matrix = ByteSourceFactory.getInstance(sequence.get(2)).getOctets();
    }

    /** A KeyCode, or the sequence of one, as a KeyCode; null stays null. */
    public static KeyCode parse(Object value) {
        // A cast of null gives null, so both null and an existing KeyCode are returned as passed
        // in; anything else is parsed as a sequence.
        if (value == null || value instanceof KeyCode) {
            return (KeyCode) value;
        }
        return new KeyCode(Asn1Stream.valueOf(value));
    }

    public int getLength() {
        return n;
    }

    public int getDimension() {
        return t;
    }

    public CardPane getCardPane() {
        return new CardPane(matrix);
    }

    @Override
    public TextCodec mask() {
        Asn1Sequence sequence = new Asn1Sequence();
        sequence.add(new LongValue(n));
        sequence.add(new LongValue(t));
        sequence.add(new ByteArrayBody(matrix));
        // The order of the three adds must match the indexes the private constructor reads.
        return new ElementArray(sequence);
    }
}
