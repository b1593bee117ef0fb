package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that releases what a handle holds. The native library is not in the tree, so nothing is computed here. */
public class NativeSession3 {
    private Pointer handle;
    private int status;

    public void setHandle(Pointer handle) {
        this.handle = handle;
    }

    public int run() throws IOException {
        return status;
    }
}
