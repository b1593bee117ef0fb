/*
 * Keeps a private copy of a byte range given at construction and returns it through getData, which
 * also advances the shared static counters.
 */
package util.rsa;

import util.base.ByteSource;

public final class ByteHolder implements ByteSource {

    // Counters that only drive the dummy control-flow checks.
    private static int errorCode = 1;
    private static int versionInfo;
    private byte[] data;

    public final byte[] getData() {
        int errs = 2 % 2;
        int state = versionInfo;
        // a + b equals state + 0x77, since x ^ y plus twice x & y is x + y, so errorCode becomes
        // (versionInfo + 119) % 128.
        int a = state ^ 0x77;
        int b = (state & 0x77) << 1;
        int next = (a + b) % 128;
        errorCode = next;
        byte[] result = data;
        int a2 = next ^ 0x53;
        int b2 = (next & 0x53) << 1;
        versionInfo = (a2 + b2) % 128;
        return result;
    }

    public ByteHolder(byte[] data, int offset, int length) {
        super();
        this.data = new byte[length];
        // Throws if offset or length run past the source array.
        System.arraycopy(data, offset, this.data, 0, length);
    }

    public ByteHolder(byte[] data) {
        this(data, 0, data.length);
    }
}
