package util.codec4;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Base of the encodable values: each one is written through its primitive form. */
public abstract class Asn1Object implements MaskProvider {
    public byte[] getEncoded() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mask().encode(new DataWriter(out), true);
        return out.toByteArray();
    }

    public byte[] getEncoded(String encoding) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mask().toDerObject().encode(new DataWriter(out), true);
        return out.toByteArray();
    }
}
