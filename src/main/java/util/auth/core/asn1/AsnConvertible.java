/*
 * Lets a type supply its content as an ASN.1 object, possibly failing with IOException.
 */
package util.auth.core.asn1;

import java.io.IOException;

public interface AsnConvertible {
    AsnObject toAsnObject() throws IOException;
}
