/*
 * Provider whose verifyParams yields a TextCodec and may throw IOException.
 */
package util.codec4;

import java.io.IOException;

public interface DragVerifiable extends MaskProvider {
    TextCodec verifyParams() throws IOException;
}
