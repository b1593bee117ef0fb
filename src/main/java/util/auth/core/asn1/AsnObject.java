package util.auth.core.asn1;

/**
 * One DER object: its tag and its content bytes.
 */
public class AsnObject {
    public final int tag;
    public final byte[] contents;

    public AsnObject(int tag, byte[] contents) {
        this.tag = tag;
        this.contents = contents;
    }
}
