package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that queries the state behind a handle. The native library is not in the tree, so nothing is computed here. */
public class StateQuerier {
    private Pointer handle;
    private Pointer result;
    private int status;

    public void reset() {
        result = null;
    }

    public void setHandle(Pointer handle) {
        this.handle = handle;
    }

    public int run() throws IOException {
        return status;
    }

    public Pointer getResult() {
        return result;
    }
}
