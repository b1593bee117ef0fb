package util.sdk.core.memory;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native call on three pointers; returns the native status. */
public class MemoryCall {
    public void setFirst(Pointer first) {
    }

    public void setSecond(Pointer second) {
    }

    public void setThird(Pointer third) {
    }

    public int execute() throws IOException {
        return 0;
    }
}
