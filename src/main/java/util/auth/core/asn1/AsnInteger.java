/*
 * A DER INTEGER object with tag 2 whose contents are the value's minimal two's-complement
 * big-endian bytes.
 */
package util.auth.core.asn1;

import java.math.BigInteger;

/** A DER INTEGER. */
public class AsnInteger extends AsnObject {

    public AsnInteger(BigInteger value) {
        // toByteArray adds a leading zero when the top bit would read as a sign, so 128 encodes as
        // 00 80 while -1 encodes as FF.
        super(2, value.toByteArray());
    }

    public BigInteger getValue() {
        return new BigInteger(contents);
    }

    public static AsnInteger fromObject(Object object) {
        if (object == null || object instanceof AsnInteger) {
            return (AsnInteger) object;
        }
        // A plain object tagged 2 is read into a new integer; null passes through above, and any
        // other tag or type throws.
        if (object instanceof AsnObject && ((AsnObject) object).tag == 2) {
            return new AsnInteger(new BigInteger(((AsnObject) object).contents));
        }
        throw new IllegalArgumentException("Not an integer: " + object.getClass().getName());
    }
}
