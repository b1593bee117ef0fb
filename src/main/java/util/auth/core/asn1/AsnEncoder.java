package util.auth.core.asn1;

public class AsnEncoder {
}
