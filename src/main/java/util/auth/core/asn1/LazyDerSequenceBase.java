package util.auth.core.asn1;

public interface LazyDerSequenceBase {
}
