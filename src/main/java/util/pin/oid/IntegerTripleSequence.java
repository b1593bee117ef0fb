/*
 * Wraps an encoded sequence of two or three ASN.1 integers, read once in the private constructor
 * and written back in the same order by toAsnObject, with the third left out when absent.
 */
package util.pin.oid;

import java.math.BigInteger;
import java.util.Enumeration;

import util.auth.core.asn1.AsnEncodable;
import util.auth.core.asn1.AsnInteger;
import util.auth.core.asn1.AsnObject;
import util.auth.core.asn1.AsnSequence;
import util.auth.core.asn1.AsnSequenceBuilder;
import util.auth.core.asn1.LazyEncodedBase;

public class IntegerTripleSequence extends AsnEncodable {

    AsnInteger first;
    AsnInteger second;
    AsnInteger third;

    /**
     * Reads elements in order. The first two must be present, since Enumeration.nextElement throws
     * when none remain, and anything after the third is ignored.
     */
    private IntegerTripleSequence(LazyEncodedBase sequence) {
        Enumeration elements = sequence.getElements();

        first = AsnInteger.fromObject(elements.nextElement());
        second = AsnInteger.fromObject(elements.nextElement());
        // the third integer is optional
        third = elements.hasMoreElements() ? (AsnInteger) elements.nextElement() : null;
    }

    /**
     * Returns an existing instance as is, wraps anything else that is non-null, and maps null to
     * null.
     */
    public static IntegerTripleSequence fromObject(Object object) {
        if (object instanceof IntegerTripleSequence) {
            return (IntegerTripleSequence) object;
        }

        if (object != null) {
            return new IntegerTripleSequence(LazyEncodedBase.fromObject(object));
        }

        return null;
    }

    public BigInteger getFirst() {
        return first.getValue();
    }

    public BigInteger getSecond() {
        return second.getValue();
    }

    public BigInteger getThird() {
        return third == null ? null : third.getValue();
    }

    @Override
    public AsnObject toAsnObject() {
        AsnSequenceBuilder v = new AsnSequenceBuilder(3);

        v.add(this.first);
        v.add(this.second);

        // Skipping a missing third keeps the output at two elements, matching what the constructor
        // accepts.
        if (getThird() != null) {
            v.add(this.third);
        }

        return new AsnSequence(v);
    }
}
