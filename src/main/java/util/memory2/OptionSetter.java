package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that sets a named option behind a handle. The native library is not in the tree, so nothing is computed here. */
public class OptionSetter {
    private Pointer handle;
    private String name;
    private int value;
    private int status;

    public void setHandle(Pointer handle) {
        this.handle = handle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int run() throws IOException {
        return status;
    }
}
