package util.auth.core.asn1;

/** A set read from a stream on demand. */
public interface LazyDerSetBase extends AsnConvertible {
    AsnObject getObject();
}
