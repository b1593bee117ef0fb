package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that creates a session and hands back its pointer. The native library is not in the tree, so nothing is computed here. */
public class NativeSession2 {
    private Pointer result;
    private int status;

    public void reset() {
        result = null;
    }

    public int run() throws IOException {
        return status;
    }

    public Pointer getResult() {
        return result;
    }
}
