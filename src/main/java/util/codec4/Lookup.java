/*
 * Extends MaskProvider with verifyParams, which yields a TextCodec or throws IOException.
 */
package util.codec4;

import java.io.IOException;

public interface Lookup extends MaskProvider {
    TextCodec verifyParams() throws IOException;
}
