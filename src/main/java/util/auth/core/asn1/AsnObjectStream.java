package util.auth.core.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A SEQUENCE whose contents are read to the end of a stream. */
public class AsnObjectStream extends AsnObject {

    public AsnObjectStream(InputStream in) throws IOException {
        super(0x30, readAll(in));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
