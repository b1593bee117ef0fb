package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that checks a range behind a handle. The native library is not in the tree, so nothing is computed here. */
public class RangeVerifier {
    private Pointer handle;
    private int start;
    private int end;
    private boolean status;

    public void setHandle(Pointer handle) {
        this.handle = handle;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public boolean run() throws IOException {
        return status;
    }
}
