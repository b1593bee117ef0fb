package util.auth.core.asn1;

import java.io.InputStream;

/** The stream a lazily read structure takes its contents from. */
public class ByteSource {
    private final InputStream in;

    public ByteSource(InputStream in) {
        this.in = in;
    }

    public InputStream openStream() {
        return in;
    }
}
