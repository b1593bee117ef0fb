package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that tells whether what a handle holds is enabled. The native library is not in the tree, so nothing is computed here. */
public class EnabledChecker {
    public void setHandle(Pointer handle) {
    }

    public boolean run() throws IOException {
        return false;
    }
}
