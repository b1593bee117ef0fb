/*
 * Extends MaskProvider with reading a TextCodec, redeclares mask, and exposes an InputStream.
 */
package util.codec4;

import java.io.IOException;
import java.io.InputStream;

public interface StreamSource extends MaskProvider {
    TextCodec mask();

    TextCodec readCodec() throws IOException;

    InputStream openStream();
}
