/*
 * Wraps an encoded sequence of two ASN.1 integers, read in order by the private constructor and
 * written back in the same order by toAsnObject.
 */
package util.pin.sequence;

import java.math.BigInteger;
import java.util.Enumeration;

import util.auth.core.asn1.AsnEncodable;
import util.auth.core.asn1.AsnInteger;
import util.auth.core.asn1.AsnObject;
import util.auth.core.asn1.AsnSequence;
import util.auth.core.asn1.AsnSequenceBuilder;
import util.auth.core.asn1.LazyEncodedBase;

public class IntegerPairSequence extends AsnEncodable {

    AsnInteger first;
    AsnInteger second;

    /**
     * Both elements are cast straight to AsnInteger, so each must already be one. A sequence
     * shorter than two makes nextElement throw, and any further elements are ignored.
     */
    private IntegerPairSequence(LazyEncodedBase sequence) {
        Enumeration e = sequence.getElements();

        first = (AsnInteger) e.nextElement();
        second = (AsnInteger) e.nextElement();
    }

    /**
     * Returns an existing instance unchanged and null for null.
     */
    public static IntegerPairSequence fromObject(Object obj) {
        if (obj instanceof IntegerPairSequence) {
            return (IntegerPairSequence) obj;
        }

        if (obj != null) {
            return new IntegerPairSequence(LazyEncodedBase.fromObject(obj));
        }

        return null;
    }

    public BigInteger getFirst() {
        return first.getValue();
    }

    public BigInteger getSecond() {
        return second.getValue();
    }

    @Override
    public AsnObject toAsnObject() {
        AsnSequenceBuilder v = new AsnSequenceBuilder(2);

        v.add(this.first);
        v.add(this.second);

        return new AsnSequence(v);
    }
}
