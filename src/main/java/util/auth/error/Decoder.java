package util.auth.error;

import java.io.IOException;

/** Steps on the native library's state after a token operation; the library is not in the tree, so nothing is done here. */
public class Decoder {

    public static void reset() {
    }

    public static void decode() throws IOException {
    }
}
