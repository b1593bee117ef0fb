package util.d1c.buffer;

import java.util.Arrays;

// Takes back a received buffer once its content has been handed on, and clears it so the
// response bytes do not stay in memory.
public final class BufferHandler {

    public static Object dispatch(Object[] args, int selector, int mask, int hash) {
        byte[] data = (byte[]) args[0];
        if (data != null) {
            Arrays.fill(data, (byte) 0);
        }
        return null;
    }

    private BufferHandler() {
    }
}
