package util.auth.core.asn1;

/** Anything that has a DER form. */
public abstract class AsnEncodable implements AsnConvertible, AsnElement {

    @Override
    public abstract AsnObject toAsnObject();
}
