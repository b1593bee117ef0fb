/*
 * Collects the arguments of one call, session and token pointers plus an output buffer and its
 * length array, and hands the buffer and length back afterwards; execute returns the stored status
 * code.
 */
package util.auth.core.requests;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native auth call: session, token, and the buffer and its length it gives back. */
public class AuthRequest {
    private Pointer session;
    private Pointer token;
    private byte[] buffer;
    private int[] bufferLength;
    private int status;

    public void setSession(Pointer session) {
        this.session = session;
    }

    public void setToken(Pointer token) {
        this.token = token;
    }

    /**
     * Kept by reference, not copied, so getBuffer returns the caller's own array.
     */
    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public void setBufferLength(int[] bufferLength) {
        this.bufferLength = bufferLength;
    }

    public int execute() throws IOException {
        return status;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int[] getBufferLength() {
        return bufferLength;
    }
}
