package util.auth6;

import java.io.InputStream;

/**
 * Reads the check configuration from its input stream. The stream's format is not in the tree, so
 * no record can be read here.
 */
public final class InputRecordReader {

    public static InputRecord read(InputStream input) {
        throw new UnsupportedOperationException("The check configuration format is not known");
    }
}
