package util.auth.core.asn1;

import java.io.IOException;
import java.io.InputStream;

/** A SET whose contents are read to the end of a stream. */
public class AsnSetObject extends AsnObject {

    public AsnSetObject(InputStream in) throws IOException {
        super(0x31, AsnObjectStream.readAll(in));
    }
}
