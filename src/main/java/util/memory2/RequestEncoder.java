package util.memory2;

import com.sun.jna.Pointer;

import java.io.IOException;

/** Native call that encodes a security request from bytes, a value, shorts and an extra flag. The native library is not in the tree, so nothing is computed here. */
public class RequestEncoder {
    private byte[] bytes;
    private int value;
    private short[] shorts;
    private int extra;
    private Pointer result;
    private int status;

    public void reset() {
        result = null;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setShorts(short[] shorts) {
        this.shorts = shorts;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int run() throws IOException {
        return status;
    }

    public Pointer getResult() {
        return result;
    }
}
