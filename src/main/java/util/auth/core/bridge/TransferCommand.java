/*
 * Collects a JNA pointer, a byte buffer and a length through setters; send returns the held status
 * and may throw IOException.
 */
package util.auth.core.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

public class TransferCommand {
    private Pointer pointer;
    private byte[] data;
    private int length;
    private int status;

    public void setPointer(Pointer pointer) {
        this.pointer = pointer;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int send() throws IOException {
        return status;
    }
}
