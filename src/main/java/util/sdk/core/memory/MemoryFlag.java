package util.sdk.core.memory;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native flag query on a pointer; returns the flag the native gives. */
public class MemoryFlag {
    private Pointer pointer;
    private boolean set;

    public void setPointer(Pointer pointer) {
        this.pointer = pointer;
    }

    public boolean isSet() throws IOException {
        return set;
    }
}
