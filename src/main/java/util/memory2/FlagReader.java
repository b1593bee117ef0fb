package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that reads a flag value behind a handle. The native library is not in the tree, so nothing is computed here. */
public class FlagReader {
    public void setHandle(Pointer handle) {
    }

    public int run() throws IOException {
        return 0;
    }
}
