package util.sdk.core.memory;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native call on three pointers; returns the native status. */
public class MemoryCall {
    private Pointer first;
    private Pointer second;
    private Pointer third;
    private int status;

    public void setFirst(Pointer first) {
        this.first = first;
    }

    public void setSecond(Pointer second) {
        this.second = second;
    }

    public void setThird(Pointer third) {
        this.third = third;
    }

    public int execute() throws IOException {
        return status;
    }
}
