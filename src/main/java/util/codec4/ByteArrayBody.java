/*
 * Octet string that serves as its own DER form: tag 4, a definite length, then the octets.
 */
package util.codec4;

import java.io.IOException;

/** Octet string written in the definite-length form. */
public class ByteArrayBody extends ByteSourceFactory {
    public ByteArrayBody(byte[] octets) {
        super(octets);
    }

    public ByteArrayBody(MaskProvider value) throws IOException {
        // Stores the encoding of the value's primitive form as the octets.
        super(value.mask().getEncoded());
    }

    @Override
    void encode(DataWriter writer, boolean withTag) throws IOException {
        writer.writeEncoded(withTag, 4, octets);
    }

    @Override
    int encodedLength() {
        // For 300 octets: 1 + 3 + 300 = 304, as 300 takes the length bytes 0x82 0x01 0x2C.
        return 1 + ((Integer) Counter.dispatch(new Object[]{octets.length}, -1240487732, 1240487732, octets.length))
                .intValue() + octets.length;
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    TextCodec toDerObject() {
        return this;
    }
}
