/*
 * Gathers the arguments of one native flow call through setters. execute returns the status field,
 * and getOutput and getOutputLength return the same arrays given to setOutput and setOutputLength.
 * Key material arrives either as keyData bytes or through keyPointer.
 */
package util.idp.bridge;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native flow call: session, token, input, key (bytes or null pointer), payload and mode, and the output it gives back. */
public class AuthFlowRequest {
    private Pointer session;
    private Pointer token;
    private byte[] input;
    private Pointer keyPointer;
    private byte[] keyData;
    /**
     * The lengths are held as int arrays so a value can be written back through them;
     * payloadLength and outputLength follow the same pattern.
     */
    private int[] keyLength;
    private byte[] payload;
    private int[] payloadLength;
    private int mode;
    private byte[] output;
    private int[] outputLength;
    private int status;

    public void setSession(Pointer session) {
        this.session = session;
    }

    public void setToken(Pointer token) {
        this.token = token;
    }

    public void setInput(byte[] input) {
        this.input = input;
    }

    public void setKeyPointer(Pointer keyPointer) {
        this.keyPointer = keyPointer;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    public void setKeyLength(int[] keyLength) {
        this.keyLength = keyLength;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setPayloadLength(int[] payloadLength) {
        this.payloadLength = payloadLength;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOutput(byte[] output) {
        this.output = output;
    }

    public void setOutputLength(int[] outputLength) {
        this.outputLength = outputLength;
    }

    public int execute() throws IOException {
        // Returns the stored status. Call it after every setter, then read the output through the
        // getters.
        return status;
    }

    public byte[] getOutput() {
        return output;
    }

    public int[] getOutputLength() {
        return outputLength;
    }
}
