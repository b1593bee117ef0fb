package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that checks a handle against a target. The native library is not in the tree, so nothing is computed here. */
public class SecureMemory {
    private Pointer handle;
    private Pointer target;
    private boolean status;

    public void setHandle(Pointer handle) {
        this.handle = handle;
    }

    public void setTarget(Pointer target) {
        this.target = target;
    }

    public boolean run() throws IOException {
        return status;
    }
}
