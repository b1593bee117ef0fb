/*
 * Declares a source whose content is returned as a byte array, which may fail with IOException.
 */
package util.codec8;

import java.io.IOException;

public interface ByteProvider {
    byte[] toByteArray() throws IOException;
}
