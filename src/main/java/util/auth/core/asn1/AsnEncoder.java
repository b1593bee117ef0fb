package util.auth.core.asn1;

import java.io.IOException;
import java.io.OutputStream;

/** Writes DER objects to a stream. */
public class AsnEncoder {
    private final OutputStream out;

    public AsnEncoder(OutputStream out) {
        this.out = out;
    }

    /** The tag (only when explicit), the definite length, then the contents. */
    void writeEncoded(boolean explicit, int tag, byte[] contents) throws IOException {
        if (explicit) {
            out.write(tag);
        }
        int length = contents.length;
        if (length < 128) {
            out.write(length);
        } else {
            int count = (DerLength.intSize(length) - 1);
            out.write(0x80 | count);
            for (int shift = (count - 1) * 8; shift >= 0; shift -= 8) {
                out.write(length >> shift);
            }
        }
        out.write(contents);
    }
}
