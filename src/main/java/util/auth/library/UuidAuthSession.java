package util.auth.library;

import java.io.IOException;

/** One native OATH call from an input buffer into an output buffer. */
public class UuidAuthSession extends AuthSession {
    private int inputSize;
    private byte[] output = new byte[0];

    public void setInputSize(int inputSize) {
        this.inputSize = inputSize;
    }

    public void setOutput(byte[] output) {
        this.output = output;
    }

    public int authenticate() throws IOException {
        return execute();
    }

    public byte[] getOutput() {
        return output.clone();
    }
}
