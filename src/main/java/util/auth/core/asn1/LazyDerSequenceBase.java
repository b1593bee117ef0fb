package util.auth.core.asn1;

/** A sequence read from a stream on demand. */
public interface LazyDerSequenceBase extends AsnConvertible {
    AsnObject getObject();
}
