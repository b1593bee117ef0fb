/*
 * Holds one call's arguments, pointer handles, flags, mode, input bytes and result ints, all set
 * before execute, which returns the stored status.
 */
package util.auth.library;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native OATH call on a data buffer: the handles it works with, and the output and results it gives back. */
public class AuthSession {
    private Pointer context;
    private Pointer keyHandle;
    private Pointer outHandle;
    private int flags;
    private int mode;
    /**
     * Empty defaults keep getOutput and getResults from throwing before any setter runs; setting
     * either one to null makes them throw NullPointerException.
     */
    private byte[] input = new byte[0];
    private int[] results = new int[0];
    private int status;

    public void setContext(Pointer context) {
        this.context = context;
    }

    public void setKeyHandle(Pointer keyHandle) {
        this.keyHandle = keyHandle;
    }

    public void setOutHandle(Pointer outHandle) {
        this.outHandle = outHandle;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setInput(byte[] input) {
        this.input = input;
    }

    public void setResults(int[] results) {
        this.results = results;
    }

    public int execute() throws IOException {
        return status;
    }

    public byte[] getOutput() {
        // Returns a copy of the input bytes; UuidAuthSession overrides this.
        return input.clone();
    }

    public int[] getResults() {
        return results.clone();
    }
}
