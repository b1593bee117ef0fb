/*
 * Marks types that are ASN.1 elements and can also convert themselves to an ASN.1 object.
 */
package util.auth.core.asn1;

public interface AsnStructure extends AsnConvertible, AsnElement {
}
