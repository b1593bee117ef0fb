package util.auth.library;

import com.sun.jna.Pointer;

import java.io.IOException;

/** One native operation-update call: its input blob, mode, and the output pointer it yields. */
public class AuthSession2 {
    private Pointer input;
    private int mode;
    private Pointer output;
    private int status;

    public void init() {
        input = null;
        output = null;
    }

    public void setInput(Pointer input) {
        this.input = input;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int execute() throws IOException {
        return status;
    }

    public Pointer getOutput() {
        return output;
    }
}
