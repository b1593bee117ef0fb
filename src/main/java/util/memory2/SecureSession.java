package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that reads secure bytes behind a handle into a buffer. The native library is not in the tree, so nothing is computed here. */
public class SecureSession {
    private byte[] buffer;
    private Pointer handle;
    private int status;

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public void setHandle(Pointer handle) {
        this.handle = handle;
    }

    public int run() throws IOException {
        return status;
    }

    public byte[] getBuffer() {
        return buffer;
    }
}
